/*
 * Jackson-mapped preview of a work: its id, name and URL, each defaulting to an empty string.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColoredComicPreviewInfo  {
	
	@JsonProperty("opus_id")
	public String opusId = "";
	
	@JsonProperty("opus_name")
	public String opusName = "";
	
	@JsonProperty("opus_url")
	public String opusUrl = "";
	

}
