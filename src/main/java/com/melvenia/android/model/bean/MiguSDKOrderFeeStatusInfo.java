/*
 * Order response bean whose fee_status is compared against the constants below, with 0, 1 or 2
 * coming from the server.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * <P>Description: 下单返回信息</P>
 */

public class MiguSDKOrderFeeStatusInfo extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**支付信息返回码--支付成功*/
    public  static final int FEE_STATUS_SUCCESS = 0;
    /**支付信息返回码--支付失败*/
    public  static final int FEE_STATUS_FAILD = 1;
    /**支付信息返回码--测试号码*/
    public  static final int FEE_STATUS_TEST_NUMBER = 2;
    /**支付信息返回码--默认值*/
    public  static final int FEE_STATUS_DEFAULT = -1;
    /**
     * Starts at FEE_STATUS_DEFAULT, -1, so a response without fee_status matches none of the three
     * server codes.
     */
    @JsonProperty("fee_status")
    public int fee_status=FEE_STATUS_DEFAULT;//支付结果，“0”成功、“1”失败、“2”测试号码
    @JsonProperty("fee_pae_code")
    public String fee_pae_code;//支付结果代码
}
