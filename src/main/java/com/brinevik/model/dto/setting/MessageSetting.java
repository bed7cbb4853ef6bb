/*
 * Stores one push setting with plain getters and setters. Nothing checks that type matches a
 * TimingType value or that timing follows the HH:mm form, so both rules depend on whoever sets
 * them. selected starts false.
 */
package com.brinevik.model.dto.setting;

import java.io.Serializable;

/**
 * 一项消息推送设置：编号、名称、类型（TimingType 的值），是否选中；timing 为推送时间 "HH:mm"。
 */
public class MessageSetting implements Serializable {

	private int id;
	private String name;
	private String type;
	private String timing;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTiming() {
		return timing;
	}

	public void setTiming(String timing) {
		this.timing = timing;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
