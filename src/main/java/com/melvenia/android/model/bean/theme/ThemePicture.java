/*
 * One "list_des" entry of ThemeDetailInfo: two URL strings and an index, which default to empty
 * and 0.
 */
package com.melvenia.android.model.bean.theme;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 主题图片
 * 
 */
public class ThemePicture {
	
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	@JsonProperty("opus_l_url")
	public String opusLUrl = "";
	
	@JsonProperty("index_id")
	public int indexId = 0;
}
