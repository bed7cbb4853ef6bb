/*
 * A Jackson-mapped page of a comic chapter; unknown JSON keys are ignored, and imageUrl stays
 * empty if the key is absent.
 */
package com.brinevik.plugin.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 漫画一章中的一页：页序和图片地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComicPageInfo {

	@JsonProperty("page_index")
	public int pageIndex;

	@JsonProperty("image_url")
	public String imageUrl = "";
}
