/*
 * Pairs two raw lists, categories and information, from one response. Their elements are untyped,
 * so readers cast them, and either list is null when never set.
 */
package com.brinevik.model.dto.information;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class InformationResult implements java.io.Serializable {

	private java.util.ArrayList categories;
	private java.util.ArrayList information;

	public java.util.ArrayList getCategories() {
		return categories;
	}

	public void setCategories(java.util.ArrayList categories) {
		this.categories = categories;
	}

	public java.util.ArrayList getInformation() {
		return information;
	}

	public void setInformation(java.util.ArrayList information) {
		this.information = information;
	}

}
