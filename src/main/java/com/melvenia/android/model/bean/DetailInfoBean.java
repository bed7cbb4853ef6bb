package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class DetailInfoBean extends BaseBean {
    /**
     * Starts as an empty string, so reads before parsing never see null.
     */
    @JsonField(name="sQRCodeUrl")
    public String sQRCodeUrl="";
}
