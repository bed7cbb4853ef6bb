/*
 * Wraps one string bound from the JSON key value.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class RemarkInfo {
	@JsonProperty("value")
	public String value;
}
