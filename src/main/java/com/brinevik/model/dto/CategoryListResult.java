/*
 * Serializable holder for three raw, untyped lists: categories, category types and channels, each
 * null until set. The categoryType list has a matching getter and setter under that singular name.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryListResult implements java.io.Serializable {

	private java.util.ArrayList categories;
	private java.util.ArrayList categoryType;
	private java.util.ArrayList channelList;

	public java.util.ArrayList getCategories() {
		return categories;
	}

	public void setCategories(java.util.ArrayList categories) {
		this.categories = categories;
	}

	public java.util.ArrayList getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(java.util.ArrayList categoryType) {
		this.categoryType = categoryType;
	}

	public java.util.ArrayList getChannelList() {
		return channelList;
	}

	public void setChannelList(java.util.ArrayList channelList) {
		this.channelList = channelList;
	}

}
