/*
 * Describes a change within a group to subscribers. The EventType fixed at construction says which
 * kind of change happened, and the ids, counts and position are filled through setters for that
 * kind. Only eventType is set by the constructor: every int field stays 0 and the second-level
 * comment stays null until something assigns them.
 */
package com.brinevik.cmdm.event;

import com.brinevik.cmdm.entity.groups.topic.SecondLevelComment;

public class GroupNotifyEvent {
    private int groupId;
    private int topicId;
    private int state;
    private int commentId;
    private int praiseCount;
    private int replyCount;

    /**
     * totalCount is kept separately from commentCount and replyCount.
     */
    public int getTotalCount() {
        return totalCount;
    }

    private int totalCount;

    private int commentCount;
    private SecondLevelComment secondLevelComment;

    public SecondLevelComment getSecondLevelComment() {
        return secondLevelComment;
    }

    /**
     * The type is the only constructor argument; callers then set whichever ids and counts that
     * type needs.
     */
    public GroupNotifyEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    private EventType eventType;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * These three fields are separate from commentId above and also default to 0.
     */
    private int position;
    private int firstLevelCommentId;
    private int secondLevelCommentId;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFirstLevelCommentId() {
        return firstLevelCommentId;
    }

    public void setFirstLevelCommentId(int firstLevelCommentId) {
        this.firstLevelCommentId = firstLevelCommentId;
    }

    public int getSecondLevelCommentId() {
        return secondLevelCommentId;
    }

    public void setSecondLevelCommentId(int secondLevelCommentId) {
        this.secondLevelCommentId = secondLevelCommentId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * True only when state equals 1. The default 0, and any other value such as 2, reads as
     * inactive.
     */
    public boolean isActive() {
        return state == 1;
    }

    /**
     * Kinds of group change. The constructor requires one, and getEventType returns it unchanged.
     */
    public enum EventType {
        JOIN_EXIT, //Join event


        CREATE_TOPIC, //Create Topic


        COMMENT_CHANGED, //CommentCount 更新事件
        TOPIC_PRAISE_CHANGED,  //TopicPraiseCount 更新事件
        DELETE_TOPIC,  //DeleteTopic 更新事件


        COMMENT_PRAISE_CHANGED,//CommentPraiseCount 更新事件
        /**
         * The constant is spelled with a lowercase l, so switch cases must match that spelling.
         */
        CREATE_SECOND_lEVEL_COMMENT, //附加评论 更新事件


    }
}
