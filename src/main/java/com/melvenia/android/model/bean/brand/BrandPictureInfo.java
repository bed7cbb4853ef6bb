/*
 * A brand's picture set: a title and a list of image URLs. The list stays null when the response
 * omits it.
 */
package com.melvenia.android.model.bean.brand;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：品牌的图片集
 */
public class BrandPictureInfo extends BaseBean {

    @JsonProperty(value = "title")
    public String title = "";

    /** 图片地址 */
    @JsonProperty(value = "list")
    public ArrayList<String> list;
}
