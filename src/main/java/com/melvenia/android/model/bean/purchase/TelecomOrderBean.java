package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Both codes stay null when their keys are absent.
 */
public class TelecomOrderBean extends BaseBean {
    /**
     * 电信资费代码
     */
    @JsonField(name = "charge_code")
    public String chargeCode;
    /**
     * 电信短信秘钥
     */
    @JsonField(name = "access_code")
    public String accessCode;
}
