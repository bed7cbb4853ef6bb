/*
 * One content entry of a hot-sport page. Every field has a default, so missing JSON keys leave
 * empty strings or 0, never null.
 */
package com.melvenia.android.model.bean.hotsport;

import org.codehaus.jackson.annotate.JsonProperty;

public class HotContentItem {

	@JsonProperty("content_id")
	public String hotContentId = "";
	
	@JsonProperty("hw_content_id")
	public String hwContentId = "";
	
	@JsonProperty("chann_id")
	public int channelId = 0;
	
	@JsonProperty("share_times")
	public int sharedTimes = 0;
	
	@JsonProperty("content_name")
	public String contentName = "";
	
	@JsonProperty("index_id")
	public String indexId = "";
	
	@JsonProperty("opus_id")
	public String opusId = "";
	
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	@JsonProperty("opus_name")
	public String opusName = "";
	
	@JsonProperty("plugin_type")
	public int pluginType = 0;
	
	@JsonProperty("quality")
	public int quality = 0;
	
	@JsonProperty("is_free")
	public int isFree = 0;
	
	/**
	 * Only exactly 1 counts as free; 0, 2 or any other value returns false.
	 */
	public boolean getIsFree(){
	    return isFree == 1;
	}
}
