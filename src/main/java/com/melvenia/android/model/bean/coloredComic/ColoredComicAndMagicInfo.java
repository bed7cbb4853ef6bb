/*
 * Jackson-mapped description of a work: a plain and an HTML description, a detail URL and an image
 * type, with the first three defaulting to empty strings.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

public class ColoredComicAndMagicInfo {
	@JsonProperty("opus_des")
	public String opusDes="";
	
	@JsonProperty("opus_desc_html")
	public String package_desc="";
	
	@JsonProperty("opus_detail_url")
	public String opusUrl="";
	
	@JsonProperty("image_type")
	public String opusCategory;
	

}
