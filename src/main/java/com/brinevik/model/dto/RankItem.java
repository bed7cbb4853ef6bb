/*
 * Carries one ranking entry as four string fields, each read and written through a plain getter
 * and setter with no checks. Any field that is never set stays null, so callers must handle a
 * missing title or cover.
 */
package com.brinevik.model.dto;

/**
 * 排行的一项：节点 id、标题、类型（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class RankItem implements java.io.Serializable {

	private String nodeId;
	private String title;
	private String type;
	private String coverUrl;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

}
