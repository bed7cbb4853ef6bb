/*
 * Upgrade reply extending TipsResponse with bound mobile and email strings; its tips field hides
 * the inherited field of the same name within this class.
 */
package com.melvenia.loginlib.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class MiguUpgradeInfo extends TipsResponse {

    private static final long serialVersionUID = 1L;

    /**
     * 绑定手机
     */
    @JsonProperty(value = "binding_mobile")
    public String binding_mobile = "";

    /**
     * 绑定邮箱
     */
    @JsonProperty(value = "binding_email")
    public String binding_email = "";
    /**
     * 提示语
     */
    @JsonProperty(value = "tips")
    public String tips = "";

}
