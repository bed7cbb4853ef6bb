/*
 * Order reply that adds access and charge code strings to BaseBean; both stay null if the JSON
 * omits them.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class TelecomOrderBean extends BaseBean {

    @JsonProperty(value = "access_code")
    public String accessCode;

    @JsonProperty(value = "charge_code")
    public String chargeCode;

}
