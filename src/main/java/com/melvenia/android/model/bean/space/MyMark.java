/*
 * The user's bookmarks: MyMarkItem entries under the list key, null when the response has none.
 */
package com.melvenia.android.model.bean.space;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.ArrayList;

/**
 * 描述：我的书签
 */
public class MyMark extends BaseBean {

    @JsonProperty(value = "list")
    public ArrayList<MyMarkItem> list;
}
