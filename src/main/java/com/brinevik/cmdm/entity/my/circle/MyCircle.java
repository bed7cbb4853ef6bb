/*
 * Serializable holder for a total and a list of GroupItem entries, with a toString that prints
 * both fields.
 */
package com.brinevik.cmdm.entity.my.circle;

import com.brinevik.cmdm.entity.groups.GroupItem;

import java.io.Serializable;
import java.util.List;

public class MyCircle implements Serializable {

    /**
     * Set independently of circleList and never checked against circleList.size(); it stays 0
     * until set.
     */
    private int total;
    private List<GroupItem> circleList;


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<GroupItem> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<GroupItem> circleList) {
        this.circleList = circleList;
    }

    @Override
    public String toString() {
        return "MyCircle{" +
                "total=" + total +
                ", circleList=" + circleList +
                '}';
    }
}
