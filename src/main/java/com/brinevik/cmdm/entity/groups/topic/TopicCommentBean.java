/*
 * Groups a list of TopicComment entries with two integer counts, total and totalCmt. Unlike the
 * other topic beans it is not Serializable, and its setters store values as given, null included.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.util.ArrayList;

public class TopicCommentBean{
    private int total;
    private int totalCmt;
    private ArrayList<TopicComment> comments;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalCmt() {
        return totalCmt;
    }

    public void setTotalCmt(int totalCmt) {
        this.totalCmt = totalCmt;
    }

    public ArrayList<TopicComment> getComments() {
        return comments;
    }

    public void setComments(ArrayList<TopicComment> comments) {
        this.comments = comments;
    }
}
