/*
 * Groups a total count of monthly ticket acquisition records, a list of those records and the
 * user's current ticket count, carried through plain getters and setters with no checks.
 */
package com.brinevik.cmdm.entity.monthly;

import java.util.List;

/**
 * 获取月票领取记录列表
 */
public class MonthlyTicketGetRecordListBean {
    private int total;//月票获取记录总数
    /**
     * Nothing here ties total to the size of this list, and the list stays null until
     * setTicketList is called.
     */
    private List<MonthlyTicketGetRecordInfo> ticketList;//Ticket获取记录信息集合
    private int myTickets;//我当前拥有月票数
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MonthlyTicketGetRecordInfo> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<MonthlyTicketGetRecordInfo> ticketList) {
        this.ticketList = ticketList;
    }

    public int getMyTickets() {
        return myTickets;
    }

    public void setMyTickets(int myTickets) {
        this.myTickets = myTickets;
    }
}
