/*
 * Serializable holder for a page of brand entries: a raw, untyped item list that is null until
 * set, and a total page count that defaults to 0.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class BrandPage implements java.io.Serializable {

	private java.util.ArrayList items;
	private int totalPages;

	public java.util.ArrayList getItems() {
		return items;
	}

	public void setItems(java.util.ArrayList items) {
		this.items = items;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

}
