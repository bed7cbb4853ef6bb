/*
 * Extends the cartoon item with search-specific JSON fields: content id, wap link, author,
 * third-party source and a third-content flag.
 */
package com.melvenia.android.model.bean.search;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

public class SearchResult extends CartoonItem {

	
	@JsonProperty("content_id")
	public String hw_content_id = "";

	@JsonProperty("wap_url")
	public String wap_url = "";

	@JsonProperty("author")
	public String author;

	@JsonProperty("third_content_source")
	public String thirdContentSource;

	@JsonProperty("is_third_content")
	private int thirdContentFlag = 0;

	/**
	 * Only the value 1 marks third-party content; the default 0 or any other number gives false.
	 */
	public boolean isThirdContent(){
		return (1 == thirdContentFlag);
	}
}
