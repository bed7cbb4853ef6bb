package com.brinevik.cmdm.db.entity;

/**
 * One row of APP_SEARCH_HISTORY (see AppSearchHistoryDao): subscriptionId = _id,
 * userId = SEARCH_TIME, remark = KEY_WORD.
 */
public class AppSearchHistory {
    private Long subscriptionId;
    private Long userId;
    private String remark;

    public AppSearchHistory() {
    }

    public AppSearchHistory(Long subscriptionId, Long userId, String remark) {
        this.subscriptionId = subscriptionId;
        this.userId = userId;
        this.remark = remark;
    }

    public Long getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Long subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


}
