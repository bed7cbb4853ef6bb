/*
 * Wraps a list of GroupItem for the contest-area circles; the list reference is stored as given
 * and is null until set.
 */
package com.brinevik.cmdm.entity.recommend.hero;

import com.brinevik.cmdm.entity.groups.GroupItem;

import java.util.List;

/**
 * 赛区圈子
 */
public class ContestAreaCircle {
    private List<GroupItem> circleList;

    public List<GroupItem> getCircleList() {
        return circleList;
    }

    public void setCircleList(List<GroupItem> circleList) {
        this.circleList = circleList;
    }
}
