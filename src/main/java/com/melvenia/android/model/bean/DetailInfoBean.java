/*
 * Response bean carrying one QR code URL, which stays an empty string when the key is absent.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class DetailInfoBean extends BaseBean {
    @JsonProperty("sQRCodeUrl")
    public String sQRCodeUrl="";
}
