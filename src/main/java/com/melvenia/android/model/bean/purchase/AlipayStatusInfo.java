/*
 * Holds an Alipay recharge status code and its description. Because status defaults to 1, a
 * response without it reads as RECHARGE_FAIL.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class AlipayStatusInfo extends BaseBean {
    public static final int RECHARGE_FAIL = 1;
    public static final int RECHARGING = 2;
    public static final int RECHARGE_SUCCESS = 3;
    /**
     * 1：充值失败；2：充值中；3：充值成功
     */
    @JsonProperty("status")
    public int status = 1;
    @JsonProperty("status_desc")
    public String statusDesc = "";
}
