/*
 * Gathers the lists one grouped page needs (brands, categories, channels and two recommendation
 * lists) plus a page total. Every list is a raw ArrayList whose elements readers must cast, and
 * each stays null until set.
 */
package com.brinevik.model.dto.result;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class GroupResult implements java.io.Serializable {

	private java.util.ArrayList brands;
	private java.util.ArrayList categories;
	private java.util.ArrayList channelList;
	private java.util.ArrayList recommendHot;
	private java.util.ArrayList recommendType;
	/**
	 * A value of 0 cannot be told apart from a total that was never set.
	 */
	private int sumPage;

	public java.util.ArrayList getBrands() {
		return brands;
	}

	public void setBrands(java.util.ArrayList brands) {
		this.brands = brands;
	}

	public java.util.ArrayList getCategories() {
		return categories;
	}

	public void setCategories(java.util.ArrayList categories) {
		this.categories = categories;
	}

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

	public java.util.ArrayList getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(java.util.ArrayList recommendType) {
		this.recommendType = recommendType;
	}

	public int getSumPage() {
		return sumPage;
	}

	public void setSumPage(int sumPage) {
		this.sumPage = sumPage;
	}

}
