/*
 * Serializable holder for one channel: default flag, id, name, node id and template type. Each
 * field has a plain getter and setter.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ChannelItem implements java.io.Serializable {

	/**
	 * Named defaultItem because default is reserved. Here the getter isDefault and the setter
	 * setDefault share the property name default, unlike CategoryItem.
	 */
	private boolean defaultItem;
	private String id;
	private String name;
	private String nodeId;
	private String templateType;

	public boolean isDefault() {
		return defaultItem;
	}

	public void setDefault(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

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

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

}
