/*
 * Holds a list of comment entries with a total count; the count is set on its own, so it need not
 * equal the list's size.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.util.List;

public class MyComment {
    private List<MyCommentItem> commentList;
    private int total;

    public List<MyCommentItem> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MyCommentItem> commentList) {
        this.commentList = commentList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
