/*
 * Carries one circle topic as a flat record: the circle, the topic and its poster, the poster's
 * badges, text and pictures, an optional forwarded topic, a linked work, counters and sharing
 * links. Several flags are stored as ints and read through boolean helpers that treat specific
 * values as true, while the raw int getters and setters stay available beside them. setPraised is
 * the only helper that writes, turning a boolean back into 1 or 0, so the raw field and isPraised
 * stay in step.
 */
package com.brinevik.cmdm.entity.detail.topic;

import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子话题（列表项）
 */
public class TopicInfo implements Serializable {
    private int circleId;
    private String circleName;
    private int topicId;
    private int userId;
    private String userThumUrl;
    private String nickName;
    /**
     * Held as an int; isVIP counts both 1 and 2 as a member, and any other value, including the
     * default 0, as not.
     */
    private int vipFlg;
    /**
     * No boolean helper reads this flag; callers get the raw int from getOfficialFlg.
     */
    private int officialFlg;
    /**
     * Only the value 1 makes isCircleOwner true.
     */
    private int circleOwnerFlg;
    private String title;
    private String content;
    private String recommPic;
    private String viewUrl;
    /**
     * An unset list stays null, and getters return the stored reference itself, so changes made
     * through it show up in this object.
     */
    private List<PicInfo> picList;
    /**
     * Only the value 1 makes isForward() true; forwardTopicId is a separate field that nothing in
     * this class ties to this flag.
     */
    private int isForward;
    private int forwardTopicId;
    private int opusType;
    /**
     * opusId and hwOpusId are two separate String identifiers with no link kept between them here.
     */
    private String opusId;
    private String hwOpusId;
    private String opusName;
    private String opusUrl;
    private String authorName;
    /**
     * Kept as a String, so no arithmetic is done on the click count in this class.
     */
    private String clickCountStr;
    private List<Theme> themeList;
    private List<CoverInfo> coverList;
    private int praiseTotal;
    private int commentTotal;
    /**
     * Only 1 counts as praised; setPraised writes 1 or 0, so after any call to it the field holds
     * one of those two values.
     */
    private int isPraised;
    /**
     * Timestamp kept as a String, not a Date, so no parsing happens in this class.
     */
    private String upToDate;
    private String shareUrl;
    /**
     * Shares its name with the isTop() method; the int getter and setter keep the raw value, while
     * the method reduces it to a boolean.
     */
    private int isTop;

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserThumUrl() {
        return userThumUrl;
    }

    public void setUserThumUrl(String userThumUrl) {
        this.userThumUrl = userThumUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getVipFlg() {
        return vipFlg;
    }

    public void setVipFlg(int vipFlg) {
        this.vipFlg = vipFlg;
    }

    public int getOfficialFlg() {
        return officialFlg;
    }

    public void setOfficialFlg(int officialFlg) {
        this.officialFlg = officialFlg;
    }

    public int getCircleOwnerFlg() {
        return circleOwnerFlg;
    }

    public void setCircleOwnerFlg(int circleOwnerFlg) {
        this.circleOwnerFlg = circleOwnerFlg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecommPic() {
        return recommPic;
    }

    public void setRecommPic(String recommPic) {
        this.recommPic = recommPic;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public List<PicInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<PicInfo> picList) {
        this.picList = picList;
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

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getHwOpusId() {
        return hwOpusId;
    }

    public void setHwOpusId(String hwOpusId) {
        this.hwOpusId = hwOpusId;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getClickCountStr() {
        return clickCountStr;
    }

    public void setClickCountStr(String clickCountStr) {
        this.clickCountStr = clickCountStr;
    }

    public List<Theme> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<Theme> themeList) {
        this.themeList = themeList;
    }

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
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

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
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

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    /** 是否置顶 */
    public boolean isTop() {
        // Compares against 1 only, so a value of 2 and the default 0 both give false.
        return isTop == 1;
    }

    /** 1 = 普通会员, 2 = 超级会员 */
    public boolean isVIP() {
        // Accepts exactly two values: vipFlg 1 or 2 returns true, while 0 or 3 returns false.
        // Friend.isVIP returns true only for 1 and has a separate isSVip for 2, so the same flag
        // value can read differently across the two classes.
        return vipFlg == 1 || vipFlg == 2;
    }

    public boolean isCircleOwner() {
        // True only when circleOwnerFlg is exactly 1; any other value, including 0 when unset,
        // gives false.
        return circleOwnerFlg == 1;
    }

    public boolean isForward() {
        // Reads the int field of the same name, which Java allows beside a method; only the value
        // 1 yields true.
        return isForward == 1;
    }

    public boolean isPraised() {
        // True only for 1, the same value setPraised(true) stores, so a round trip through
        // setPraised and isPraised returns the original boolean.
        return isPraised == 1;
    }

    /**
     * Stores true as 1 and false as 0; praiseTotal is left unchanged by this call.
     */
    public void setPraised(boolean praised) {
        this.isPraised = praised ? 1 : 0;
    }
}
