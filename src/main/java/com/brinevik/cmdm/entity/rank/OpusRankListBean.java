/*
 * Holds one list of OpusRankInfo entries and an int total that is stored independently, so total
 * may differ from the size of rankList.
 */
package com.brinevik.cmdm.entity.rank;

import java.util.List;

public class OpusRankListBean {
    private List<OpusRankInfo> rankList;
    private int total;

    public List<OpusRankInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<OpusRankInfo> rankList) {
        this.rankList = rankList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
