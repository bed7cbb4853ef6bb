/*
 * Serializable reply under a comment. It holds the reply id, the content, and two parallel sets of
 * fields for the replying user and the user being replied to. Each side carries an id, avatar URL,
 * nickname, VIP flag and official flag, all kept as raw values with no boolean helpers, so callers
 * compare the int flags themselves. Each getter and setter reads or writes one field, and toString
 * prints all twelve fields in declaration order.
 */
package com.brinevik.cmdm.entity.groups.topic;

import java.io.Serializable;

/** 
 * @description 同人帖回复信息
 */
public class SecondLevelComment implements Serializable{
	/**
	 * Zero when never set, as with the other int ids in this class.
	 */
	private int secondLevelCommentId;					// 回复的楼层下的回复ID
	
	private int fromUserId;								// 回复人用户id
	private String fromUserThumUrl;						// 回复人用户头像
	private String fromUserNickName;					// 回复人用户昵称
	/**
	 * Kept as an int like PraiseUser.vipFlg, where only 1 means VIP; no helper in this class
	 * applies that rule.
	 */
	private int fromUserVipFlg;							// 回复人vip状态
	private int fromUserOfficialFlg;					// 回复人官方状态

	/**
	 * The to-user fields mirror the from-user fields one for one. Setting only one side leaves the
	 * other side at zero or null.
	 */
	private int toUserId;								// 被回复人用户id
	private String toUserThumUrl;						// 被回复人用户头像
	private String toUserNickName;						// 被回复人用户昵称
	private int toUserVipFlg;							// 被回复人vip状态
	private int toUserOfficialFlg;						// 被回复人官方状态
	
	/**
	 * May be null, in which case toString prints content='null' with the quotes.
	 */
	private String content;								// 回复内容
	
	public int getSecondLevelCommentId() {
		return secondLevelCommentId;
	}

	public void setSecondLevelCommentId(int secondLevelCommentId) {
		this.secondLevelCommentId = secondLevelCommentId;
	}

	public int getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(int fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getFromUserThumUrl() {
		return fromUserThumUrl;
	}

	public void setFromUserThumUrl(String fromUserThumUrl) {
		this.fromUserThumUrl = fromUserThumUrl;
	}

	public String getFromUserNickName() {
		return fromUserNickName;
	}

	public void setFromUserNickName(String fromUserNickName) {
		this.fromUserNickName = fromUserNickName;
	}

	public int getFromUserVipFlg() {
		return fromUserVipFlg;
	}

	public void setFromUserVipFlg(int fromUserVipFlg) {
		this.fromUserVipFlg = fromUserVipFlg;
	}

	public int getToUserVipFlg() {
		return toUserVipFlg;
	}

	public void setToUserVipFlg(int toUserVipFlg) {
		this.toUserVipFlg = toUserVipFlg;
	}

	public int getToUserId() {
		return toUserId;
	}

	public void setToUserId(int toUserId) {
		this.toUserId = toUserId;
	}

	public String getToUserThumUrl() {
		return toUserThumUrl;
	}

	public void setToUserThumUrl(String toUserThumUrl) {
		this.toUserThumUrl = toUserThumUrl;
	}

	public String getToUserNickName() {
		return toUserNickName;
	}

	public void setToUserNickName(String toUserNickName) {
		this.toUserNickName = toUserNickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFromUserOfficialFlg() {
		return fromUserOfficialFlg;
	}

	public void setFromUserOfficialFlg(int fromUserOfficialFlg) {
		this.fromUserOfficialFlg = fromUserOfficialFlg;
	}

	public int getToUserOfficialFlg() {
		return toUserOfficialFlg;
	}

	public void setToUserOfficialFlg(int toUserOfficialFlg) {
		this.toUserOfficialFlg = toUserOfficialFlg;
	}

	/**
	 * Prints every field. Null strings show as the text null inside the quotes rather than causing
	 * a failure.
	 */
	@Override
	public String toString() {
		return "SecondLevelComment{" +
				"secondLevelCommentId=" + secondLevelCommentId +
				", fromUserId=" + fromUserId +
				", fromUserThumUrl='" + fromUserThumUrl + '\'' +
				", fromUserNickName='" + fromUserNickName + '\'' +
				", fromUserVipFlg=" + fromUserVipFlg +
				", fromUserOfficialFlg=" + fromUserOfficialFlg +
				", toUserId=" + toUserId +
				", toUserThumUrl='" + toUserThumUrl + '\'' +
				", toUserNickName='" + toUserNickName + '\'' +
				", toUserVipFlg=" + toUserVipFlg +
				", toUserOfficialFlg=" + toUserOfficialFlg +
				", content='" + content + '\'' +
				'}';
	}

}
