/*
 * Extends DetailInfo, so a topic carries the inherited current page, item list and page count. It
 * adds its own id, title, template, cover and description.
 */
package com.brinevik.model.dto;

/**
 * 专题：id、标题、模板、封面、简介；作为专题详情时带分页的作品列表（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ComicTopicItem extends DetailInfo {

	/**
	 * These fields are declared here rather than in DetailInfo, so plain detail objects lack them.
	 */
	private String id;
	private String title;
	private String template;
	private String coverUrl;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
