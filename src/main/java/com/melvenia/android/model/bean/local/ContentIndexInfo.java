package com.melvenia.android.model.bean.local;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 主题id和内容id信息
 */
public class ContentIndexInfo {
	
	/**
	 * 内容ID
	 */
	@JsonProperty("content_id")
	public String contentId;

	/**
	 * 内容排序ID，例如第几话
	 */
	@JsonProperty("index_id")
	public int indexId;
	
	/**
     * 频道ID
     */
    @JsonProperty("chann_id")
    public int channelId;
	 
}
