/*
 * Holds the order number and charge code returned for an order. Both stay null when absent.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class UnicomOrderBean extends BaseBean {
    @JsonProperty("orderNo")
    public String orderNo;
    /**
     * 联通的资费代码
     */
    @JsonProperty("chargeCode")
    public String chargeCode;
}
