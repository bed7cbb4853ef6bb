/*
 * Holds a single name string, null until set, with a plain getter and setter.
 */
package com.brinevik.model.dto.info;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ContentInfo implements java.io.Serializable {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
