/*
 * Holds data for choosing how to pay: title, tip and description strings, original and discounted
 * amounts as ints, a spend type and a mobile-pay flag, all plain fields.
 */
package com.brinevik.cmdm.entity.pay;

public class ChoosePayTypeDialogBean {
    private String payTitle;
    private String payTip;
    /**
     * Both amounts are ints that default to 0; no unit or rounding is applied here.
     */
    private int origMoney;
    private int discMoney;
    private String payDesc;
    private int spendType;
    private int isMobilePay;

    /**
     * setIsMobilePay stores whatever int it is given; nothing in this class limits it to these two
     * constants.
     */
    public static final int ENABLE_MOBILE_PAY = 0;//0启用手机支付,1禁用
    public static final int DISABLE_MOBILE_PAY = 1;//0启用手机支付,1禁用

    public String getPayTitle() {
        return payTitle;
    }

    public void setPayTitle(String payTitle) {
        this.payTitle = payTitle;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public int getOrigMoney() {
        return origMoney;
    }

    public void setOrigMoney(int origMoney) {
        this.origMoney = origMoney;
    }

    public int getDiscMoney() {
        return discMoney;
    }

    public void setDiscMoney(int discMoney) {
        this.discMoney = discMoney;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public int getSpendType() {
        return spendType;
    }

    public void setSpendType(int spendType) {
        this.spendType = spendType;
    }

    public int getIsMobilePay() {
        return isMobilePay;
    }

    public void setIsMobilePay(int isMobilePay) {
        this.isMobilePay = isMobilePay;
    }
}
