/*
 * Serializable holder for three raw, untyped lists: category types, channels and first items. Each
 * is null until set.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryData implements java.io.Serializable {

	private java.util.ArrayList categoryTypes;
	private java.util.ArrayList channelList;
	private java.util.ArrayList firstItems;

	/** 与 getCategoryTypes 是同一列表 */
	public java.util.ArrayList getCategoryType() {
		return categoryTypes;
	}


	public java.util.ArrayList getCategoryTypes() {
		return categoryTypes;
	}

	public void setCategoryTypes(java.util.ArrayList categoryTypes) {
		this.categoryTypes = categoryTypes;
	}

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

}
