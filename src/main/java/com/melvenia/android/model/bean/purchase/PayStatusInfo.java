/*
 * Holds a payment status code and its description. status defaults to 1, so a response without it
 * reads as UNPAID.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class PayStatusInfo extends BaseBean {
    public static final int UNPAID = 1;
    public static final int PRE_PAY = 2;
    public static final int PAY_COMPLETE = 3;
    public static final int PAY_CANCEL = 4;
    /**
     * 1：未付款 2：预付款 3：付款完成 4：支付取消
     */
    @JsonProperty("status")
    public int status = 1;
    @JsonProperty("status_desc")
    public String statusDesc = "";
}
