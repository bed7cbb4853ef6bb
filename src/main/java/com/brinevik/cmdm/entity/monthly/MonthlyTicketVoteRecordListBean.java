/*
 * Bundles a list of monthly ticket vote records with their total count and the user's currently
 * available tickets. It has the same shape as the acquisition-record list type, and its values are
 * set and read through plain accessors.
 */
package com.brinevik.cmdm.entity.monthly;

import java.util.List;

/**
 * 获取投票记录列表
 */
public class MonthlyTicketVoteRecordListBean {
    private List<MonthlyTicketVoteRecordInfo> voteRecordList;
    private int total;//获取投票记录总数
    private int myTickets;//月票当前可用数

    public List<MonthlyTicketVoteRecordInfo> getVoteRecordList() {
        return voteRecordList;
    }

    public void setVoteRecordList(List<MonthlyTicketVoteRecordInfo> voteRecordList) {
        this.voteRecordList = voteRecordList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMyTickets() {
        return myTickets;
    }

    public void setMyTickets(int myTickets) {
        this.myTickets = myTickets;
    }
}
