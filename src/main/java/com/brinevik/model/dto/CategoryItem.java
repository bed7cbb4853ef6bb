/*
 * Serializable holder for one category entry. It has default, expanded and selected flags, ids,
 * names, a page count and type strings. Each field has a plain getter and setter.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CategoryItem implements java.io.Serializable {

	/**
	 * The field is named defaultItem because default is a Java keyword. Its getter is isDefault
	 * but its setter is setDefaultItem, so the two do not share one bean property name.
	 */
	private boolean defaultItem;
	private boolean expanded;
	private String id;
	private String name;
	private String nodeId;
	private boolean selected;
	private String subtitle;
	/**
	 * sumPage is an int that defaults to 0 until set.
	 */
	private int sumPage;
	private String templateType;
	private String type;

	public boolean isDefault() {
		return defaultItem;
	}

	public void setDefaultItem(boolean defaultItem) {
		this.defaultItem = defaultItem;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getSumPage() {
		return sumPage;
	}

	public void setSumPage(int sumPage) {
		this.sumPage = sumPage;
	}

	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
