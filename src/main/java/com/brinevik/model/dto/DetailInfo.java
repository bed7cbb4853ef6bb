/*
 * Serializable base holder for paged detail data: current page, raw item list and page count.
 * ComicTopicItem extends it. The list is null and both counts are 0 until set.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class DetailInfo implements java.io.Serializable {

	private int currentPage;
	private java.util.ArrayList list;
	private int pageCount;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public java.util.ArrayList getList() {
		return list;
	}

	public void setList(java.util.ArrayList list) {
		this.list = list;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

}
