/*
 * Holds the user's award entries together with a total count.
 */
package com.brinevik.cmdm.entity.award;

import java.util.List;

public class UserAwardListBean {
    /**
     * Null when never set; callers test it before iterating.
     */
    private List<UserAwardInfo> awardList;
    /**
     * Not derived from awardList; 0 when unset.
     */
    private int total;

    public List<UserAwardInfo> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<UserAwardInfo> awardList) {
        this.awardList = awardList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
