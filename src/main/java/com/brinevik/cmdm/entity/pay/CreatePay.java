/*
 * Holds the result of creating a payment order: a payment id, a payment page URL and the payInfo
 * string, all kept as Strings with no parsing or decryption done here.
 */
package com.brinevik.cmdm.entity.pay;

import java.io.Serializable;

/**
 * 创建支付订单的结果：payInfo 为用 userId 加密的支付参数
 */
public class CreatePay implements Serializable {
    private String paymentId;
    private String migupayUrl;
    private String payInfo;

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getMigupayUrl() {
        return migupayUrl;
    }

    public void setMigupayUrl(String migupayUrl) {
        this.migupayUrl = migupayUrl;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
