/*
 * Response for the monthly package WAP push: a title and a URL, both empty until JSON fills them.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 包月的WAP PUSH API
 */
public class WapPushBYItem extends BaseBean {

    /**
     * 标题
     */
    @JsonProperty("title")
    public String pbsTitle;

    /**
     * URL
     */
    @JsonProperty("url")
    public String url;

    public WapPushBYItem() {
        super();
        pbsTitle = "";
        url = "";
    }


}
