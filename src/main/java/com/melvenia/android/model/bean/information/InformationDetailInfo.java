/*
 * Holds one detail record that Jackson builds from JSON, with each public field filled from the
 * key in its @JsonProperty annotation; fields start as empty strings, so keys missing from the
 * JSON leave them non-null.
 */
package com.melvenia.android.model.bean.information;

import org.codehaus.jackson.annotate.JsonProperty;

public class InformationDetailInfo
{
	@JsonProperty("opus_id")
	public String opusId = "";

	@JsonProperty("opus_url")
	public String opusUrl = "";

	@JsonProperty("opus_name")
	public String opusName = "";

	@JsonProperty("author")
	public String author = "";

	@JsonProperty("content")
	public String content = "";

	@JsonProperty("update_time")
	public String updateTime = "";

	@JsonProperty("previous_opus_id")
	public String previousOpusId = "";

	@JsonProperty("next_opus_id")
	public String nextOpusId = "";	
	
	@JsonProperty("theme_id")
	public String themeId = "";	
	
}
