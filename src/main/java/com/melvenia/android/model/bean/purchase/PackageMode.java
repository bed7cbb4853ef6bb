package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * The package mode is read from the JSON key "status".
 */
public class PackageMode extends BaseBean {
    @JsonField(name = "status")
    public int packMode = 0;
}
