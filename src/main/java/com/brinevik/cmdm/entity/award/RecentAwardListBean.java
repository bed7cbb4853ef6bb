/*
 * Holds a list of recent awards together with a total count.
 */
package com.brinevik.cmdm.entity.award;

import java.util.List;

public class RecentAwardListBean {
    /**
     * Null when never set; callers test it before use.
     */
    private List<RecentAwardInfo> awardList;
    /**
     * Independent of awardList.size(); 0 when unset.
     */
    private int total;

    public List<RecentAwardInfo> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<RecentAwardInfo> awardList) {
        this.awardList = awardList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
