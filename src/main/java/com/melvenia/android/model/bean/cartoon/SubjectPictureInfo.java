/*
 * A topic's picture set with its name, description and image URL list. The strings default to
 * empty, and the list is null if omitted.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：专题的图片集
 */
public class SubjectPictureInfo extends BaseBean {

    @JsonProperty(value = "subject_name")
    public String subjectName = "";

    @JsonProperty(value = "subject_desc")
    public String subjectDesc = "";

    /** 图片地址 */
    @JsonProperty(value = "list")
    public ArrayList<String> list;
}
