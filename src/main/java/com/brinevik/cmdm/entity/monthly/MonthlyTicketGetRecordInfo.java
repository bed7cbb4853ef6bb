/*
 * Records one grant of monthly tickets: how they were obtained, how many were granted, when the
 * record was created, and the effective and expiry times.
 */
package com.brinevik.cmdm.entity.monthly;

import java.io.Serializable;
import java.util.Date;

/**
 * 月票获得记录
 */
public class MonthlyTicketGetRecordInfo implements Serializable {
    private String getwayName;
    /**
     * Plain int with no range check.
     */
    private int ticketNum;
    /**
     * All three times are mutable java.util.Date objects returned by reference, so a caller
     * changing one alters this record.
     */
    private Date createTime;
    private Date effTime;
    private Date expTime;

    public String getGetwayName() {
        return getwayName;
    }

    public void setGetwayName(String getwayName) {
        this.getwayName = getwayName;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getEffTime() {
        return effTime;
    }

    public void setEffTime(Date effTime) {
        this.effTime = effTime;
    }

    public Date getExpTime() {
        return expTime;
    }

    public void setExpTime(Date expTime) {
        this.expTime = expTime;
    }
}
