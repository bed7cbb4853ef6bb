/*
 * Describes one entry of the user's own award history: the opus name and type, the amount, the
 * payment type and when the entry was created.
 */
package com.brinevik.cmdm.entity.award;

import java.io.Serializable;
import java.util.Date;

/**
 * 我的打赏记录一项
 */
public class UserAwardInfo implements Serializable {
    private String opusName;
    /**
     * Primitive, so it is 0 when unset.
     */
    private int opusType;
    /**
     * Stored as a plain int with no unit conversion; 0 when unset.
     */
    private int awardMoney;
    /**
     * Kept as text; no set of allowed values is checked here.
     */
    private String payType;
    /**
     * A mutable Date object; the getter and setter pass the same reference through unchanged.
     */
    private Date createTime;

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getAwardMoney() {
        return awardMoney;
    }

    public void setAwardMoney(int awardMoney) {
        this.awardMoney = awardMoney;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
