/*
 * Holds one page of consumption history: the item list plus two ints, total and pageCount, that
 * the class stores side by side without checking them against the list size.
 */
package com.brinevik.cmdm.entity.my.wallet;

import java.util.List;

/**
 * 消费记录（分页）
 */
public class ConsumeRecord {
    private List<ConsumeRecordItem> consumeHistoryList;
    /**
     * Both counters default to 0 when never set.
     */
    private int total;
    private int pageCount;

    public List<ConsumeRecordItem> getConsumeHistoryList() {
        return consumeHistoryList;
    }

    public void setConsumeHistoryList(List<ConsumeRecordItem> consumeHistoryList) {
        this.consumeHistoryList = consumeHistoryList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
