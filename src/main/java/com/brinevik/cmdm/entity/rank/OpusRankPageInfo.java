/*
 * Describes one ranking entry point by its int type, display name and image string.
 */
package com.brinevik.cmdm.entity.rank;

import java.io.Serializable;

/**
 * 排行榜入口；rankType 0 = 月票榜
 */
public class OpusRankPageInfo implements Serializable {
    /**
     * An unset object has rankType 0, which is the monthly-ticket value, so missing data reads as
     * that ranking.
     */
    private int rankType;
    private String rankName;
    private String rankImg;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getRankImg() {
        return rankImg;
    }

    public void setRankImg(String rankImg) {
        this.rankImg = rankImg;
    }
}
