/*
 * Serializable holder for a single search keyword with a plain getter and setter.
 */
package com.brinevik.model.dto;

/**
 * 搜索热词（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class Hotkey implements java.io.Serializable {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
