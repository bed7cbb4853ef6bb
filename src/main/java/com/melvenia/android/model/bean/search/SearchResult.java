package com.melvenia.android.model.bean.search;

import lib.json.annotation.JsonKey;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

public class SearchResult extends CartoonItem {

	
	@JsonKey(name = "content_id")
	public String hw_content_id = "";

	@JsonKey(name = "wap_url")
	public String wap_url = "";

	@JsonKey(name = "author")
	public String author;

	@JsonKey(name = "third_content_source")
	public String thirdContentSource;

	/**
	 * Read only through isThirdContent: exactly 1 gives true, while 0 and any other value give
	 * false.
	 */
	@JsonKey(name = "is_third_content")
	private int thirdContentFlag = 0;

	public boolean isThirdContent(){
		return (1 == thirdContentFlag);
	}
}
