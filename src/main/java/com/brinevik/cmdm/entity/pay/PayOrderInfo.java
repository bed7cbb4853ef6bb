/*
 * Wraps a single CreatePay value in the public field paymentInfo.
 */
package com.brinevik.cmdm.entity.pay;

public class PayOrderInfo {
    /**获取支付地址Info**/
    public CreatePay paymentInfo;
}
