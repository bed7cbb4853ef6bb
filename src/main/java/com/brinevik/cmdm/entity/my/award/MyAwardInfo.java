/*
 * Holds a list of prize entries with a tips String and a total count; the count is stored
 * separately, so it need not match the list's size.
 */
package com.brinevik.cmdm.entity.my.award;

import java.util.List;

public class MyAwardInfo {
    private List<PrizeInfo> prizeList;
    private String tips;
    private int total;

    public List<PrizeInfo> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<PrizeInfo> prizeList) {
        this.prizeList = prizeList;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
