package com.melvenia.android.model.bean.hotsport;

import common.json.parse.annotation.FieldName;

public class HotContentItem {

	@FieldName(value = "content_id")
	public String hotContentId = "";
	
	@FieldName(value = "hw_content_id")
	public String hwContentId = "";
	
	/**
	 * The channel id is an int here, while other beans keep channel ids as strings.
	 */
	@FieldName(value = "chann_id")
	public int channelId = 0;
	
	@FieldName(value = "share_times")
	public int sharedTimes = 0;
	
	@FieldName(value = "content_name")
	public String contentName = "";
	
	@FieldName(value = "index_id")
	public String indexId = "";
	
	@FieldName(value = "opus_id")
	public String opusId = "";
	
	@FieldName(value = "opus_url")
	public String opusUrl = "";
	
	@FieldName(value = "opus_name")
	public String opusName = "";
	
	@FieldName(value = "plugin_type")
	public int pluginType = 0;
	
	@FieldName(value = "quality")
	public int quality = 0;
	
	@FieldName(value = "is_free")
	public int isFree = 0;
	
	/**
	 * Only 1 counts as free. The default 0 and any other value mean not free.
	 */
	public boolean getIsFree(){
	    return isFree == 1;
	}
}
