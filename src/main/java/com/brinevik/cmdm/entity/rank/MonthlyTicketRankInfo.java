/*
 * Extends RankInfo with the fields of a monthly-ticket ranking entry: work type, rank position,
 * ticket count and a list of CoverInfo images.
 */
package com.brinevik.cmdm.entity.rank;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 月票榜一项
 */
public class MonthlyTicketRankInfo extends RankInfo implements Serializable {
    private int opusType;
    private int monthlyTicketRank;
    /**
     * The ticket count is a long, unlike the int rank, so vote totals beyond the int range are
     * kept without overflow.
     */
    private long opusTicketNum;
    private List<CoverInfo> coverList;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getMonthlyTicketRank() {
        return monthlyTicketRank;
    }

    public void setMonthlyTicketRank(int monthlyTicketRank) {
        this.monthlyTicketRank = monthlyTicketRank;
    }

    public long getOpusTicketNum() {
        return opusTicketNum;
    }

    public void setOpusTicketNum(long opusTicketNum) {
        this.opusTicketNum = opusTicketNum;
    }

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
    }
}
