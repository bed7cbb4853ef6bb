/*
 * Groups two untyped lists and a page count from one response. The lists are raw ArrayList and
 * null until set, so readers cast their elements. pageCount is 0 until set.
 */
package com.brinevik.model.dto.category;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryBundle implements java.io.Serializable {

	private java.util.ArrayList channels;
	private java.util.ArrayList itemList;
	private int pageCount;

	public java.util.ArrayList getChannels() {
		return channels;
	}

	public void setChannels(java.util.ArrayList channels) {
		this.channels = channels;
	}

	public java.util.ArrayList getItemList() {
		return itemList;
	}

	public void setItemList(java.util.ArrayList itemList) {
		this.itemList = itemList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
