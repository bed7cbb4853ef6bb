/*
 * Serializable holder for channel, hot-recommendation and recommendation-type lists. All are raw
 * and null until set.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryResult implements java.io.Serializable {

	private java.util.ArrayList channelList;
	private java.util.ArrayList recommendHot;
	private java.util.ArrayList recommendTypes;

	public java.util.ArrayList getChannelList() {
		return channelList;
	}

	public void setChannelList(java.util.ArrayList channelList) {
		this.channelList = channelList;
	}

	public java.util.ArrayList getRecommendHot() {
		return recommendHot;
	}

	public void setRecommendHot(java.util.ArrayList recommendHot) {
		this.recommendHot = recommendHot;
	}

	/** 与 getRecommendTypes 是同一列表 */
	public java.util.ArrayList getRecommendType() {
		return recommendTypes;
	}


	public java.util.ArrayList getRecommendTypes() {
		return recommendTypes;
	}

	public void setRecommendTypes(java.util.ArrayList recommendTypes) {
		this.recommendTypes = recommendTypes;
	}

}
