/*
 * Describes one monthly ticket vote: which work received it (its type, id string and name), how
 * many tickets were cast and when. Each value sits in a private field behind a plain getter and
 * setter.
 */
package com.brinevik.cmdm.entity.monthly;

import java.util.Date;

/**
 * 获取Ticket投票记录
 */
public class MonthlyTicketVoteRecordInfo{

    private int opusType;
    private String hwOpusId;
    private String opusName;
    private int voteNum;
    private Date voteTime;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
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

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public Date getVoteTime() {
        return voteTime;
    }

    /**
     * The Date object is stored as passed in, so a caller that later changes that Date also
     * changes this record.
     */
    public void setVoteTime(Date voteTime) {
        this.voteTime = voteTime;
    }


}
