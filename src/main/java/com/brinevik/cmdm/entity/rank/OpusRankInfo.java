/*
 * Extends RankInfo for the click, rising and reward rankings, pairing a rank position rankSeq with
 * a generic long rankValue instead of a ticket count, so one class serves all three rankings.
 */
package com.brinevik.cmdm.entity.rank;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 作品排行（点击、上升、打赏榜）一项
 */
public class OpusRankInfo extends RankInfo implements Serializable {
    private int opusType;
    private int rankSeq;
    private long rankValue;
    /**
     * coverList is stored as given and stays null if the entry has no covers set.
     */
    private List<CoverInfo> coverList;

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getRankSeq() {
        return rankSeq;
    }

    public void setRankSeq(int rankSeq) {
        this.rankSeq = rankSeq;
    }

    public long getRankValue() {
        return rankValue;
    }

    public void setRankValue(long rankValue) {
        this.rankValue = rankValue;
    }

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
    }
}
