/*
 * Describes one user's entry in an award ranking, with identity, display fields, award amount and
 * rank position held in mutable fields with plain accessors.
 */
package com.brinevik.cmdm.entity.award;

public class OpusAwardUserRankInfo {

	//用户ID
	private int userId;
	//用户头像URL
	private String userThumUrl;
	//用户昵称
	private String nickName;
	//会员标识
	private int vipFlg;
	//打赏金额(净金)
	private int awardMoney;
	//排名
	private int rankSeq;
	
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
	public int getAwardMoney() {
		return awardMoney;
	}
	public void setAwardMoney(int awardMoney) {
		this.awardMoney = awardMoney;
	}
	/**
	 * Nothing here ties rankSeq to awardMoney; the order is whatever value the caller sets.
	 */
	public int getRankSeq() {
		return rankSeq;
	}
	public void setRankSeq(int rankSeq) {
		this.rankSeq = rankSeq;
	}
	
	
	
}
