/*
 * Jackson-mapped dynamic entry of a work: its id, name, URL, price and attention count.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColoredComicDynamicItem {
	
	/**
	 * This field has no JSON mapping, so it keeps this fixed default after parsing.
	 */
	public int channelId = 13;
	
	@JsonProperty("opus_id")
	public String opusId = "";
	
	@JsonProperty("opus_name")
	public String opusName = "";

	@JsonProperty("opus_dynamic_url")
	public String opusUrl = "";
			
	@JsonProperty("opus_price")
	public String opusPrice = "";

	@JsonProperty("opus_attention")
	public int attention = 0;
	
}
