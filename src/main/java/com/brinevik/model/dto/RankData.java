/*
 * Holds one ranking response as plain fields with paired getters and setters. No method does more
 * than read or write one field, so any checking of the values is left to the code that fills or
 * reads them.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class RankData implements java.io.Serializable {

	/**
	 * The lists are raw ArrayList, so element types are not checked here and readers must cast
	 * each element. Each list is null until set.
	 */
	private java.util.ArrayList channelList;
	private java.util.ArrayList firstItems;
	private int rankFlag;
	private String rankInfo;
	private java.util.ArrayList rankTypes;
	private int sumPage;

	public java.util.ArrayList getChannelList() {
		return channelList;
	}

	public void setChannelList(java.util.ArrayList channelList) {
		this.channelList = channelList;
	}

	public java.util.ArrayList getFirstItems() {
		return firstItems;
	}

	public void setFirstItems(java.util.ArrayList firstItems) {
		this.firstItems = firstItems;
	}

	public int getRankFlag() {
		return rankFlag;
	}

	public void setRankFlag(int rankFlag) {
		this.rankFlag = rankFlag;
	}

	public String getRankInfo() {
		return rankInfo;
	}

	public void setRankInfo(String rankInfo) {
		this.rankInfo = rankInfo;
	}

	/** 与 getRankTypes 是同一列表 */
	public java.util.ArrayList getRankType() {
		return rankTypes;
	}


	public java.util.ArrayList getRankTypes() {
		return rankTypes;
	}

	public void setRankTypes(java.util.ArrayList rankTypes) {
		this.rankTypes = rankTypes;
	}

	public int getSumPage() {
		return sumPage;
	}

	public void setSumPage(int sumPage) {
		this.sumPage = sumPage;
	}

}
