/*
 * Jackson-bound detail bean; buttonFlag stays 2 when button_flag is absent from the JSON.
 */
package com.melvenia.android.model.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class HongbaoDetailInfo {
    @JsonProperty("button_flag")
	public int buttonFlag=2;
    @JsonProperty("content")
	public String content;
    @JsonProperty("html")
	public String html;
}
