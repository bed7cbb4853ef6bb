/*
 * Carries one recommended work as five string fields behind plain getters and setters. Nothing is
 * validated or defaulted, so each field is null until its setter runs.
 */
package com.brinevik.model.dto;

/**
 * 推荐列表的一项：作品标题、节点 id、模板（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class RecommendItem implements java.io.Serializable {

	private String nodeId;
	private String title;
	private String template;
	private String coverUrl;
	/**
	 * coverUrl and description sit beside the three described fields and, like them, are null
	 * until set.
	 */
	private String description;

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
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
