/*
 * Holds one page of award rankings for an opus: the listed entries plus an overall total.
 */
package com.brinevik.cmdm.entity.award;

import java.util.List;

public class OpusAwardUserRankListBean {
    /**
     * Null when never set, so callers must test it before iterating.
     */
    private List<OpusAwardUserRankInfo> awardList;
    /**
     * Stored separately from the list, so it can differ from awardList.size(), for example when
     * only one page is present.
     */
    private int total;

    public List<OpusAwardUserRankInfo> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<OpusAwardUserRankInfo> awardList) {
        this.awardList = awardList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
