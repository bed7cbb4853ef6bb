package com.melvenia.android.model.bean.setting;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A Jackson-bound notice entry: when a key is missing from the JSON, the field keeps its initial
 * value of 1, an empty string or 0.
 */
public class NoticeInfoItem {
	@JsonProperty("enter_page")
	public int enterPage = 1;

	@JsonProperty("info")
	public String info = "";

	@JsonProperty("id")
	public int id = 0;
}
