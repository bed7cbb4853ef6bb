/*
 * Carries one topic post: its text, the linked work, author, images, counts and forward data,
 * mostly in public fields that also have getters and setters. The praised state is not read from
 * isPraised but from the shared PraiseCache singleton, keyed by this topic's id. Every Topic
 * object with the same topicId therefore sees and changes the same flag. hasTopicImg reports
 * whether picList holds at least one picture, treating null as none.
 */
package com.brinevik.cmdm.entity.find.search;

import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.util.PraiseCache;

import java.util.ArrayList;
import java.util.List;

public class Topic {
    public String title;
    public String content;
    public String upToDate;
    public String shareUrl;
    public String opusId;
    public String hwOpusId;
    public String opusUrl;
    public String opusName;
    public String opusType;
    public String authorName;
    /**
     * circleId, isPraised and topicId are boxed Integers and can be null, so unboxing them into an
     * int throws NullPointerException.
     */
    public Integer circleId;
    /**
     * Unlike most fields, circleName, isForward and forwardTopicId are private and reachable only
     * through their accessors.
     */
    private String circleName;
    /**
     * This flag is separate from getPraisedStatus(), which consults PraiseCache; setPraisedStatus
     * never changes it.
     */
    public Integer isPraised;
    public String userThumUrl;
    public String nickName;
    public List<Theme> themeList;
    public String createTime;
    public String clickCountStr;
    public List<CoverInfo> coverList;
    /**
     * getPicList returns this same list object, so edits made through it change this topic.
     */
    public ArrayList<PicInfo> picList;
    public int praiseTotal;
    public int commentTotal;
    private int isForward;
    private int forwardTopicId;
    /**
     * topicId doubles as the PraiseCache key. A null id becomes the string "null" through
     * String.valueOf, so all topics without an id share one cache entry.
     */
    public Integer topicId;
    /**
     * Looks up the cached state with 0 as the first argument and the id as text; for example,
     * topicId 42 is looked up as (0, "42").
     */
    public boolean getPraisedStatus(){
        return PraiseCache.getInstance().isPraised(0, String.valueOf(topicId));
    }

    /**
     * Writes the same cache slot that getPraisedStatus reads, so any object with this topicId sees
     * the change. It does not touch isPraised or praiseTotal.
     */
    public void setPraisedStatus(boolean status){
        PraiseCache.getInstance().setPraised(0, String.valueOf(topicId), status);
    }

    /**
     * False for a null list as well as an empty one. The null check comes first, so size() is
     * never called on null.
     */
    public boolean hasTopicImg(){
        return picList != null && picList.size() > 0;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public Integer getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(Integer isPraised) {
        this.isPraised = isPraised;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusType() {
        return opusType;
    }

    public void setOpusType(String opusType) {
        this.opusType = opusType;
    }

    public ArrayList<PicInfo> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<PicInfo> picList) {
        this.picList = picList;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public String getUpToDate() {
        return upToDate;
    }

    public void setUpToDate(String upToDate) {
        this.upToDate = upToDate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getIsForward() {
        return isForward;
    }

    public void setIsForward(int isForward) {
        this.isForward = isForward;
    }

    public int getForwardTopicId() {
        return forwardTopicId;
    }

    public void setForwardTopicId(int forwardTopicId) {
        this.forwardTopicId = forwardTopicId;
    }
}
