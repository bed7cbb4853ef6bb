/*
 * Upgrade response bean with binding mobile, binding email and tips, each defaulting to an empty
 * string rather than null when its key is absent.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <P>Description: 升级信息</P>
 */

public class MiguUpgradeInfo extends BaseBean {

    private static final long serialVersionUID = 1L;
    @JsonProperty("binding_mobile")
    public String binding_mobile = "";
    @JsonProperty("binding_email")
    public String binding_email = "";
    @JsonProperty("tips")
    public String tips = "";
}
