/*
 * Serializable list of FamousEntity items with a total that is set separately from the list and
 * can differ from its size.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.io.Serializable;
import java.util.List;

public class FamousListEntity implements Serializable {
    private int total;
    private List<FamousEntity> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FamousEntity> getList() {
        return list;
    }

    public void setList(List<FamousEntity> list) {
        this.list = list;
    }

    /**
     * Prints e.g. FriendList{total=3, list=[...]}, delegating to each element's toString.
     */
    @Override
    public String toString() {
        return "FriendList{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }
}
