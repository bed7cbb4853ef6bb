/*
 * Holds one list of a work's items together with a total count, read and written only through
 * plain getters and setters.
 */
package com.brinevik.cmdm.entity.detail;

import java.util.List;

/**
 * 作品的话/集列表
 */
public class ItemList {
    private List<ItemInfo> itemList;
    private int total;

    public List<ItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemInfo> itemList) {
        this.itemList = itemList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
