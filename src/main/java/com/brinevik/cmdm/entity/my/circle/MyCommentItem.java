/*
 * Holds one comment record together with the topic it belongs to: circle, topic and comment ids, a
 * type, the topic's title and content, the comment's content and time, a target nickname and two
 * counters. The class only stores these values and has no helper for the type value.
 */
package com.brinevik.cmdm.entity.my.circle;

import java.io.Serializable;

/**
 * 我的评论一项；type 1 = 直接评论话题，否则为回复他人
 */
public class MyCommentItem implements Serializable {
    private int circleId;
    private int topicId;
    /**
     * The field and its getCommetId and setCommetId accessors use this spelling, so code reading
     * the id must use the same names.
     */
    private int commetId;
    /**
     * Stored as a plain int; nothing here restricts it to the values the class comment names.
     */
    private int type;
    private String topicTitle;
    private String topicContent;
    private String commentContent;
    /**
     * Creation time is held as a String, so no date parsing happens here.
     */
    private String commentCreateTime;
    /**
     * Kept as its own field regardless of type; this class does not clear it when type is 1.
     */
    private String toUserNickName;
    private int praiseTotal;
    private int commentTotal;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getCommetId() {
        return commetId;
    }

    public void setCommetId(int commetId) {
        this.commetId = commetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentCreateTime() {
        return commentCreateTime;
    }

    public void setCommentCreateTime(String commentCreateTime) {
        this.commentCreateTime = commentCreateTime;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }
}
