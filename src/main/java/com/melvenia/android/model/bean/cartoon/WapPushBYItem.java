package com.melvenia.android.model.bean.cartoon;

import json.bind.mapping.annotation.JsonKey;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 包月的WAP PUSH API
 */
public class WapPushBYItem extends BaseBean {

    /**
     * 标题
     */
    @JsonKey(value = "title")
    public String pbsTitle;

    /**
     * URL
     */
    @JsonKey(value = "url")
    public String url;

    /**
     * Title and url default to empty rather than null when the response omits them.
     */
    public WapPushBYItem() {
        super();
        pbsTitle = "";
        url = "";
    }


}
