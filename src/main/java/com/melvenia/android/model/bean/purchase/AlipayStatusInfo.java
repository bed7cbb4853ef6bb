package com.melvenia.android.model.bean.purchase;

import codec.json.bind.annotation.JsonField;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * status starts at RECHARGE_FAIL, so a missing status reads as failed.
 */
public class AlipayStatusInfo extends BaseBean {
    public static final int RECHARGE_FAIL = 1;
    public static final int RECHARGING = 2;
    public static final int RECHARGE_SUCCESS = 3;
    /**
     * 1：充值失败；2：充值中；3：充值成功
     */
    @JsonField(name = "status")
    public int status = 1;
    @JsonField(name = "status_desc")
    public String statusDesc = "";
}
