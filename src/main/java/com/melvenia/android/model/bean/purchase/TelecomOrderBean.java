/*
 * Holds the telecom charge code and SMS access code returned for an order. Both stay null when
 * absent.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class TelecomOrderBean extends BaseBean {
    /**
     * 电信资费代码
     */
    @JsonProperty("charge_code")
    public String chargeCode;
    /**
     * 电信短信秘钥
     */
    @JsonProperty("access_code")
    public String accessCode;
}
