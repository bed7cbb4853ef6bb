/*
 * Carries a work's monthly ticket count and rank along with the current user's voting state: a
 * per-vote cap, whether they have voted, and how many tickets they hold. All five values are ints
 * behind plain accessors, and no method checks their ranges or how they relate.
 */
package com.brinevik.cmdm.entity.monthly;

/**
 * 获取作品的月票数及当前用户可用月票数
 *
 */
public class OpusMonthlyTicketInfo{
    private int opusTicketNum;//作品已获得月票数
    private int monthlyTicketRank;//月票Ticket页排名
    /**
     * No method here compares this cap with myTickets or with alreadyVoted.
     */
    private int maxVotes;//作品每次可最多投票数
    /**
     * Although it reads as a yes/no flag, this is an int, and the accessors pass any value through
     * unchanged.
     */
    private int alreadyVoted;//当前用户是否投过月票
    private int myTickets;//我的可用月票

    public int getOpusTicketNum() {
        return opusTicketNum;
    }

    public void setOpusTicketNum(int opusTicketNum) {
        this.opusTicketNum = opusTicketNum;
    }

    public int getMonthlyTicketRank() {
        return monthlyTicketRank;
    }

    public void setMonthlyTicketRank(int monthlyTicketRank) {
        this.monthlyTicketRank = monthlyTicketRank;
    }

    public int getMaxVotes() {
        return maxVotes;
    }

    public void setMaxVotes(int maxVotes) {
        this.maxVotes = maxVotes;
    }

    public int getAlreadyVoted() {
        return alreadyVoted;
    }

    public void setAlreadyVoted(int alreadyVoted) {
        this.alreadyVoted = alreadyVoted;
    }

    public int getMyTickets() {
        return myTickets;
    }

    public void setMyTickets(int myTickets) {
        this.myTickets = myTickets;
    }

}
