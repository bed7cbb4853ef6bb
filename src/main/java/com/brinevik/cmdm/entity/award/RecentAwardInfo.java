/*
 * Describes one recent award event, with the user's display data, a text description and a time,
 * all set and read through plain accessors without validation.
 */
package com.brinevik.cmdm.entity.award;

public class RecentAwardInfo {

	//打赏ID
	private int awardId;
	//用户ID
	private int userId;
	//用户头像URL
	private String userThumUrl;
	//用户昵称
	private String nickName;
	//会员标识
	private int vipFlg;
	//打赏属性描述
	private String propertyDesc;
	//打赏时间
	private String awardTime;
	
	public int getAwardId() {
		return awardId;
	}
	public void setAwardId(int awardId) {
		this.awardId = awardId;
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

	/**
	 * The time is kept as a String, so its format is whatever the setter receives; no parsing or
	 * checking happens here.
	 */
	public String getAwardTime() {
		return awardTime;
	}
	public void setAwardTime(String awardTime) {
		this.awardTime = awardTime;
	}
	/**
	 * Like the other String fields, this stays null until set, while the int fields default to
	 * zero.
	 */
	public String getPropertyDesc() {
		return propertyDesc;
	}
	public void setPropertyDesc(String propertyDesc) {
		this.propertyDesc = propertyDesc;
	}
	
	
}
