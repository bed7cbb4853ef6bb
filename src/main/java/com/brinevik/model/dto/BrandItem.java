/*
 * Serializable holder for one brand entry: id, name, template and cover URL. Each field has a
 * plain getter and setter, and the class has no other logic.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class BrandItem implements java.io.Serializable {

	private String id;
	private String name;
	private String template;
	private String coverUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

}
