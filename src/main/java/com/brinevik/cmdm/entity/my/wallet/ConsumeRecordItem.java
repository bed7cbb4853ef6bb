/*
 * Holds one consumption record: opus type and ids, names, and price, pay type and date kept as
 * strings, plus a shortened form of the opus name.
 */
package com.brinevik.cmdm.entity.my.wallet;

import android.text.TextUtils;

public class ConsumeRecordItem {
    private int opusType;
    private String opusId;
    private String hwOpusId;
    private String opusName;
    private String singleName;
    private String price;
    private String payType;
    private String date;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    /**
     * Names longer than eight chars keep the first eight and gain an ellipsis, so "ABCDEFGHIJ"
     * becomes "ABCDEFGH…"; names of eight chars or fewer, empty strings and null come back
     * unchanged, because TextUtils.isEmpty guards the length check.
     */
    public String getShortOpusName() {
        if (!TextUtils.isEmpty(opusName) && opusName.length() > 8) {
            return opusName.substring(0, 8) + "…";
        } else {
            return opusName;
        }
    }

    public String getSingleName() {
        return singleName;
    }

    public void setSingleName(String singleName) {
        this.singleName = singleName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
