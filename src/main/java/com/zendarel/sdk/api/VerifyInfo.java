/*
 * Mutable holder for the verification data sent with a payment: the SMS and picture codes, the
 * tokens paired with them, and two sequence numbers. Every field starts as an empty string, and
 * the setters store whatever they receive, null included. Readers should therefore not assume a
 * non-null value once a setter has run.
 */
package com.zendarel.sdk.api;

/**
 * desc   : 支付时提交的验证信息（验证码与对应的令牌、流水号）
 */
public class VerifyInfo {

    private String sdkSeq = "";
    private String feeRequestSeq = "";
    private String picToken = "";
    private String smsToken = "";
    private String smsCode = "";
    private String picCode = "";

    public String getSdkSeq() {
        return sdkSeq;
    }

    public void setSdkSeq(String sdkSeq) {
        this.sdkSeq = sdkSeq;
    }

    public String getFeeRequestSeq() {
        return feeRequestSeq;
    }

    public void setFeeRequestSeq(String feeRequestSeq) {
        this.feeRequestSeq = feeRequestSeq;
    }

    public String getPicToken() {
        return picToken;
    }

    public void setPicToken(String picToken) {
        this.picToken = picToken;
    }

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPicCode() {
        return picCode;
    }

    public void setPicCode(String picCode) {
        this.picCode = picCode;
    }
}
