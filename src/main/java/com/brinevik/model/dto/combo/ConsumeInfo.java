/*
 * Pairs a raw list of combo entries with a text string. The list holds untyped elements, so
 * readers cast them, and both fields are null until set.
 */
package com.brinevik.model.dto.combo;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class ConsumeInfo implements java.io.Serializable {

	private java.util.ArrayList comboList;
	private String consumptionText;

	public java.util.ArrayList getComboList() {
		return comboList;
	}

	public void setComboList(java.util.ArrayList comboList) {
		this.comboList = comboList;
	}

	public String getConsumptionText() {
		return consumptionText;
	}

	public void setConsumptionText(String consumptionText) {
		this.consumptionText = consumptionText;
	}

}
