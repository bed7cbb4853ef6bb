/*
 * Holds one list of reply entries with a total count; the count is stored separately, so it can
 * differ from the list's size, and an unset list reads as null.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.util.List;

/**
 * 二级评论（回复）列表
 */
public class SecondLevelCommentList {
    private List<SecondLevelComment> secondLevelCommentList;
    private int total;

    public List<SecondLevelComment> getSecondLevelCommentList() {
        return secondLevelCommentList;
    }

    public void setSecondLevelCommentList(List<SecondLevelComment> secondLevelCommentList) {
        this.secondLevelCommentList = secondLevelCommentList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
