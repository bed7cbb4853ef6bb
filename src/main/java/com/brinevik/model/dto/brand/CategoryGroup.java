/*
 * Holds one boolean flag, false until set. The field is named defaultItem because default is a
 * reserved word in Java.
 */
package com.brinevik.model.dto.brand;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryGroup implements java.io.Serializable {

	private boolean defaultItem;

	public boolean isDefault() {
		return defaultItem;
	}

	public void setDefault(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

}
