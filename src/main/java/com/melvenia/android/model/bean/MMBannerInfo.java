package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class MMBannerInfo extends BaseBean {

    /**
     * Only field without a JSON key annotation.
     */
    public int type;

    @JsonField(name = "download_link")
    public String downloadUrl;

    @JsonField(name = "text1")
    public String mainTips;

    @JsonField(name = "text2")
    public String subTips;

}
