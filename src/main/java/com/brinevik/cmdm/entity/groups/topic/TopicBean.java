/*
 * Holds one topic as a plain data object: its circle, author, text, pictures, linked work, counts
 * and flags, each with a getter and setter. A few derived readers sit beside the accessors: VIP
 * and circle-owner tests built from integer flags, a shortened work name, and the first picture's
 * URL. Praise state is read from and written to the shared PraiseCache singleton under category 0,
 * keyed by the topic id as a string, rather than taken from the isPraised field, so the two can
 * disagree. Serializing an instance also serializes its lists, so the list types and their
 * elements must be serializable too.
 */
package com.brinevik.cmdm.entity.groups.topic;

import android.text.TextUtils;

import com.brinevik.cmdm.entity.common.CoverInfo;
import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.entity.recommend.recomList.Theme;
import com.brinevik.cmdm.util.PraiseCache;

import java.io.Serializable;
import java.util.List;

/**
 * 话题实体
 */
public class TopicBean implements Serializable {

	private int circleId;
	private String circleName, circleIcon;
	private int userId;// 用户Id
	private String userThumUrl;// 用户头像地址
	private String nickName;// 用户昵称
	private int vipFlg;// VIP标识
	/**
	 * Any positive vipFlg counts as VIP, while 0 and negative values do not; for example, 2 gives
	 * true and -1 gives false.
	 */
	public boolean isVIP(){
        return getVipFlg() > 0;
    }

    /**
     * Ignores the isPraised field and asks PraiseCache under category 0, keyed by the decimal
     * topic id; for example, topicId 42 looks up "42". The answer depends on the cache's current
     * state, not on this bean's data.
     */
    public boolean isPraise(){
        return PraiseCache.getInstance().isPraised(0, Integer.valueOf(topicId) + "");
    }

    /**
     * Writes under the same category 0 and decimal key that isPraise reads, so topicId must be set
     * first or the key is "0". Neither praiseTotal nor the isPraised field is changed.
     */
    public void setPraise(boolean ispraise){
        PraiseCache.getInstance().setPraised(0, topicId + "", ispraise);
    }

	private int topicId;// 话题Id
	private String createTime;// 创建时间
	private String title;// 话题题目
	private String content;// 话题内容
	private List<PicInfo> picList;
	private int opusType;// 作品类型
	private String hwopusId;// 相关作品
	private String opusId;// 相关作品
	private String opusName;// 作品名称
	private int praiseTotal;// 点赞数
	private int commentTotal;// 评论数
	/**
	 * Kept as delivered; isPraise and setPraise neither read nor update it.
	 */
	private int isPraised;// 是否已赞
	private String upToDate;// 最近更新时间
	private String authorName;// 作者名
	private List<PraiseUser> lastPraiseUserList;// 赞他的用户
	private String clickCountStr;// 作品点击数
	private String shareUrl;// 分享页面的地址
	private List<Theme> themeList;
	private List<CoverInfo> coverList;

	private String ugLevelName;//等级名字
	private int officialFlg;// 官方标识

    public String getOpusUrl() {
        return opusUrl;
    }

    public void setOpusUrl(String opusUrl) {
        this.opusUrl = opusUrl;
    }

    private String opusUrl;// 作品封面地址

	private int circleOwnerFlg;// 是否为圈主(1:是圈主)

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

	public String getCircleIcon() {
		return circleIcon;
	}

	public void setCircleIcon(String circleIcon) {
		this.circleIcon = circleIcon;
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

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public List<PicInfo> getPicList() {
		return picList;
	}

	public void setPicList(List<PicInfo> picList) {
		this.picList = picList;
	}

	public int getOpusType() {
		return opusType;
	}

	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}

	public String getHwopusId() {
		return hwopusId;
	}

	public void setHwopusId(String hwopusId) {
		this.hwopusId = hwopusId;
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
    /**
     * Caps the work name at eight chars plus an ellipsis, so "ABCDEFGHIJ" (10 chars) becomes
     * "ABCDEFGH…". A name of exactly 8 chars, an empty string or null comes back unchanged, and
     * the isEmpty check keeps the length call from running on null.
     */
    public String getShortOpusName(){
        if(!TextUtils.isEmpty(opusName)&&opusName.length()>8){
            return opusName.substring(0,8)+"…";
        }else{
            return opusName;
        }
    }
	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public List<Theme> getThemeList() {
		return themeList;
	}

	public void setThemeList(List<Theme> themeList) {
		this.themeList = themeList;
	}

	public String getClickCountStr() {
		return clickCountStr;
	}

	public void setClickCountStr(String clickCountStr) {
		this.clickCountStr = clickCountStr;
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

	public List<PraiseUser> getLastPraiseUserList() {
		return lastPraiseUserList;
	}

	public void setLastPraiseUserList(List<PraiseUser> lastPraiseUserList) {
		this.lastPraiseUserList = lastPraiseUserList;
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

    public List<CoverInfo> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverInfo> coverList) {
        this.coverList = coverList;
    }

    public String getUgLevelName() {
        return ugLevelName;
    }

    public void setUgLevelName(String ugLevelName) {
        this.ugLevelName = ugLevelName;
    }

    /**
     * Returns the view URL of the first picture only, or null when picList is null or empty, so
     * callers must handle a null result.
     */
    public String getFirstImageUrl(){
        if(this.picList!=null&&this.picList.size()>0){
            return picList.get(0).getViewUrl();
        }else{
            return null;
        }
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

    /**
     * Only the exact value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isCircleOwner(){
        return this.circleOwnerFlg==1;
    }

	@Override
	public String toString() {
		// Leaves out circleName, circleIcon, opusId, authorName, clickCountStr, shareUrl,
		// themeList, coverList, ugLevelName and opusUrl. List fields print through their own
		// toString, so nested beans appear inline.
		return "TopicBean{" + "circleId=" + circleId + ", userId=" + userId
				+ ", userThumUrl='" + userThumUrl + '\'' + ", nickName='"
				+ nickName + '\'' + ", vipFlg=" + vipFlg + ", topicId="
				+ topicId + ", createTime='" + createTime + '\'' + ", title='"
				+ title + '\'' + ", content='" + content + '\'' + ", picList="
				+ picList + ", opusType=" + opusType + ", hwopusId='"
				+ hwopusId + '\'' + ", opusName='" + opusName + '\''
				+ ", praiseTotal=" + praiseTotal + ", commentTotal="
				+ commentTotal + ", isPraised=" + isPraised + ", upToDate='"
				+ upToDate + '\'' + ", lastPraiseUserList="
				+ lastPraiseUserList +", officialFlg = "+officialFlg + ", circleOwnerFlg = "+circleOwnerFlg + '}';
	}
}
