/*
 * Holds one first-level comment on a topic: author details, text, pictures, praise count, and a
 * page of second-level replies with their total. Praise state for the comment is read and written
 * through the PraiseCache singleton under category 1, keyed by firstLevelCommentId as a string and
 * kept apart from the isPraised field. pageNo starts at 1 and callers change it through its
 * setter.
 */
package com.brinevik.cmdm.entity.groups.topic;

import com.brinevik.cmdm.entity.detail.topic.PicInfo;
import com.brinevik.cmdm.util.PraiseCache;
import com.brinevik.core.log.PrintLog;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体bean
 */
public class TopicComment implements Serializable{
	private int userId;// 用户Id
	private String userThumUrl;// 用户头像地址
	private String nickName;// 用户昵称
	private int vipFlg;// VIP标识
	/**
	 * A positive vipFlg means VIP; zero or a negative value does not.
	 */
	public boolean isVIP(){
        return getVipFlg() > 0;
    }

    private int firstLevelCommentId;// 一级评论的评论主键
	private String createTime;// 创建时间
	private String content;// 评论内容
	private int praiseTotal;// 点赞数
	private int isPraised;// 是否已赞
	private List<PicInfo> picList;// 评论配图
	private List<SecondLevelComment> secondLevelComments;// 二级评论列表
	private int secondLevelCommentsTotal;// 二级评论总数
	/**
	 * Starts at 1, so a freshly built comment reports the first page; setPageNo stores any value
	 * without checks.
	 */
	private int pageNo=1;//评论分页页码
	private String ugLevelName;//等级名字
	private int officialFlg;// 官方标识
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

	public int getFirstLevelCommentId() {
		return firstLevelCommentId;
	}

	public void setFirstLevelCommentId(int firstLevelCommentId) {
		this.firstLevelCommentId = firstLevelCommentId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<SecondLevelComment> getSecondLevelComments() {
		return secondLevelComments;
	}

	public void setSecondLevelComments(
			List<SecondLevelComment> secondLevelComments) {
		this.secondLevelComments = secondLevelComments;
	}

	public int getPraiseTotal() {
		return praiseTotal;
	}

	public void setPraiseTotal(int praiseTotal) {
		this.praiseTotal = praiseTotal;
	}

	public List<PicInfo> getPicList() {
		return picList;
	}

	public void setPicList(List<PicInfo> picList) {
		this.picList = picList;
	}

	public int getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(int isPraised) {
		this.isPraised = isPraised;
	}


    /**
     * Asks PraiseCache under category 1 rather than the category 0 that topics use, so a comment
     * and a topic sharing a numeric id such as 42 are looked up under different categories. Each
     * call also writes an info log line with the result.
     */
    public boolean isPraise(){
        boolean isP = PraiseCache.getInstance().isPraised(1, Integer.valueOf(firstLevelCommentId) + "");
        PrintLog.i("TopicComment","isPraise:"+isP);
        return isP;
    }

    /**
     * Stores under the same category 1 and decimal firstLevelCommentId key that isPraise reads, so
     * an unset id gives the key "0". Neither praiseTotal nor isPraised changes.
     */
    public void setPraised(boolean ispraise){
        PraiseCache.getInstance().setPraised(1, firstLevelCommentId + "", ispraise);
    }

	public int getSecondLevelCommentsTotal() {
		return secondLevelCommentsTotal;
	}

	public void setSecondLevelCommentsTotal(int secondLevelCommentsTotal) {
		this.secondLevelCommentsTotal = secondLevelCommentsTotal;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getUgLevelName() {
		return ugLevelName;
	}

	public void setUgLevelName(String ugLevelName) {
		this.ugLevelName = ugLevelName;
	}

	public int getOfficialFlg() {
		return officialFlg;
	}

	public void setOfficialFlg(int officialFlg) {
		this.officialFlg = officialFlg;
	}

	@Override
	public String toString() {
		// Omits picList, isPraised, secondLevelCommentsTotal, pageNo, ugLevelName and officialFlg;
		// secondLevelComments prints through each element's own toString.
		return "TopicComment{" +
				"userId=" + userId +
				", userThumUrl='" + userThumUrl + '\'' +
				", nickName='" + nickName + '\'' +
				", vipFlg=" + vipFlg +
				", firstLevelCommentId=" + firstLevelCommentId +
				", createTime='" + createTime + '\'' +
				", content='" + content + '\'' +
				", praiseTotal=" + praiseTotal +
				", secondLevelComments=" + secondLevelComments +
				'}';
	}
}
