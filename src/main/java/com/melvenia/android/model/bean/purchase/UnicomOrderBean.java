package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * Both fields stay null when their keys are absent.
 */
public class UnicomOrderBean extends BaseBean {
    @JsonField(name = "orderNo")
    public String orderNo;
    /**
     * 联通的资费代码
     */
    @JsonField(name = "chargeCode")
    public String chargeCode;
}
