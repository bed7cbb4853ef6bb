package com.melvenia.android.model.bean;

import common.json.annotation.field.JsonField;

public class RemarkInfo {
	/**
	 * Stays null until parsed.
	 */
	@JsonField(name="value")
	public String value;
}
