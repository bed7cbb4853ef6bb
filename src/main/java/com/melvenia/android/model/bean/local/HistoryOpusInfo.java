package com.melvenia.android.model.bean.local;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 本地架上关联的历史记录信息
 */
public class HistoryOpusInfo {
	
	/**
	 * 主题ID
	 */
	@JsonProperty("opus_id")
	public String opusId;

	/**
	 * 最后一个阅读记录内容的名称
	 */
	@JsonProperty("last_content_name")
	public String lastContentName;
	
	/**
	 * 最后一个阅读记录的内容序号
	 */
	@JsonProperty("last_index")
	public int lastIndex;
	 
	/**
     * 内容所属频道id
     */
    @JsonProperty("chann_id")
    public int channelId;
}
