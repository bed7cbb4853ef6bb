/*
 * Reads the status key into packMode, with 0 when it is absent.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class PackageMode extends BaseBean {
    @JsonProperty("status")
    public int packMode = 0;
}
