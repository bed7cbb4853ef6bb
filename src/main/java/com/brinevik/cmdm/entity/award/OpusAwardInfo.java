/*
 * Carries award settings for an opus: numeric flags, amounts and limits plus a list of property
 * entries, each exposed through an unchecked getter and setter pair.
 */
package com.brinevik.cmdm.entity.award;

import java.util.List;

public class OpusAwardInfo {

	//打赏方式
	private int spendType;
	//是否可以手机支付
	private int isMobilePay;
	//手机赏净金
	private int awardMoney;
	//用户打赏次数排名
	private int awardRank;
	//最多能选购的道具数量
	private int propertyMaxNum;
	//打赏道具列表
	private List<AwardPropertyInfo> propertyList;
	
	public int getSpendType() {
		return spendType;
	}
	public void setSpendType(int spendType) {
		this.spendType = spendType;
	}
	/**
	 * Kept as an int rather than a boolean, so any value can be stored and no range is enforced
	 * here.
	 */
	public int getIsMobilePay() {
		return isMobilePay;
	}
	public void setIsMobilePay(int isMobilePay) {
		this.isMobilePay = isMobilePay;
	}
	public int getAwardMoney() {
		return awardMoney;
	}
	public void setAwardMoney(int awardMoney) {
		this.awardMoney = awardMoney;
	}
	public int getAwardRank() {
		return awardRank;
	}
	public void setAwardRank(int awardRank) {
		this.awardRank = awardRank;
	}
	public int getPropertyMaxNum() {
		return propertyMaxNum;
	}
	public void setPropertyMaxNum(int propertyMaxNum) {
		this.propertyMaxNum = propertyMaxNum;
	}
	public List<AwardPropertyInfo> getPropertyList() {
		return propertyList;
	}
	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getPropertyList; the field stays null until set.
	 */
	public void setPropertyList(List<AwardPropertyInfo> propertyList) {
		this.propertyList = propertyList;
	}
	
}
