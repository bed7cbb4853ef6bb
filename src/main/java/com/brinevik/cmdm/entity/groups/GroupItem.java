/*
 * Extends GroupInfo with circle statistics, join state, a contest list and linked work ids.
 * Several int flags are exposed both raw and as booleans: isJoined() and IsShowPicColl() return
 * true only when the value is exactly 1. setJoined writes back only 1 or 0, while setIsJoined and
 * setIsShowPicColl store any int unchanged. toString reads the inherited id, name, icon and
 * new-topic count through GroupInfo getters.
 */
package com.brinevik.cmdm.entity.groups;

import java.util.List;

/** 
 * @description 圈子详细信息
 */
public class GroupItem extends GroupInfo {
	private int memberTotal; 			// 会员数
	private int popularityTotal; 		// 人气
	private int isJoined; 				// 是否加入
	private String slogan; 			// 话题口号
	/**
	 * May be null. toString prints each element with GroupContestInfo's default Object toString,
	 * because that class does not override it.
	 */
	private List<GroupContestInfo> contestList;
	
	private int    opusType;			// 作品类型
	private int    opusId;				// 作品id
	private String hwOpusId;			// 华为作品id
	private int    sameNameOpusType;    // 同名漫画类型 1手机 2平板
	private int    sameNameOpusId;		// 同名漫画3G Id
	private String sameNameHwOpusId;	// 同名漫画华为IPV6 Id
	private int    isShowPicColl;		// 是否显示原图集
	
	public int getMemberTotal() {
		return memberTotal;
	}

	public void setMemberTotal(int memberTotal) {
		this.memberTotal = memberTotal;
	}

	public int getPopularityTotal() {
		return popularityTotal;
	}

	public void setPopularityTotal(int popularityTotal) {
		this.popularityTotal = popularityTotal;
	}

	public int getIsJoined() {
		return isJoined;
	}
	
	public boolean isJoined() {
		return isJoined == 1;
	}
	
	/**
	 * Converts the boolean to the 1/0 encoding that isJoined() reads, so a round trip through
	 * setJoined and isJoined keeps the value.
	 */
	public void setJoined(boolean isJoined) {
		this.isJoined = isJoined?1:0;
	}

	/**
	 * Stores any int unchanged. A value of 2 makes isJoined() return false, while getIsJoined()
	 * still returns 2.
	 */
	public void setIsJoined(int isJoined) {
		this.isJoined = isJoined;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setContestList(List<GroupContestInfo> contestList) {
		this.contestList = contestList;
	}

	public List<GroupContestInfo> getContestList() {
		return contestList;
	}
	
	public int getOpusType() {
		return opusType;
	}

	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}
	
	public int getOpusId() {
		return opusId;
	}

	public void setOpusId(int opusId) {
		this.opusId = opusId;
	}
	
	public String getHwOpusId() {
		return hwOpusId;
	}

	public void setHwOpusId(String hwOpusId) {
		this.hwOpusId = hwOpusId;
	}
	
	public int getSameNameOpusType() {
		return sameNameOpusType;
	}

	public void setSameNameOpusType(int sameNameOpusType) {
		this.sameNameOpusType = sameNameOpusType;
	}
	
	public int getSameNameOpusId() {
		return sameNameOpusId;
	}

	public void setSameNameOpusId(int sameNameOpusId) {
		this.sameNameOpusId = sameNameOpusId;
	}
	
	public String getSameNameHwOpusId() {
		return sameNameHwOpusId;
	}

	public void setSameNameHwOpusId(String sameNameHwOpusId) {
		this.sameNameHwOpusId = sameNameHwOpusId;
	}
	
	public int getIsShowPicColl() {
		return isShowPicColl;
	}

	public void setIsShowPicColl(int isShowPicColl) {
		this.isShowPicColl = isShowPicColl;
	}
	
	/**
	 * Boolean view of isShowPicColl that is true only for exactly 1. A value of 0, 2 or any
	 * negative number gives false.
	 */
	public boolean IsShowPicColl() {
		return isShowPicColl == 1;
	}

	/**
	 * Leaves out the work ids, work types and isShowPicColl, and prints contestList with the
	 * list's own toString.
	 */
	@Override
	public String toString() {
		return "GroupItem{" +
				"circleId=" + getCircleId() +
				", name='" + getName() + '\'' +
				", icon='" + getIcon() + '\'' +
				", slogan='" + slogan + '\'' +
				", memberTotal=" + memberTotal +
				", popularityTotal=" + popularityTotal +
				", isJoined=" + isJoined +
				", contestList=" + contestList +
				", newTopicNum=" + getNewTopicNum() +
				'}';
	}
}
