/*
 * Jackson-mapped record of one browsed work: its id, name, image url, content and channel, plugin
 * type, viewing mode, quality, and chapter progress as the current mark against the total.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 浏览历史
 * 
 *
 */
public class BrowsingHistory extends BaseBean {
	@JsonProperty("opus_id")
	public String opusId = "";
	
	@JsonProperty("opus_name")
	public String opusName = "";
	
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	@JsonProperty("content_id")
	public String contentId = "";
	
	@JsonProperty("channel_id")
	public int channelId;
		
	//添加日期
	public String addDate = "";
	
	@JsonProperty("plugin_type")
	public int pluginType = -1;
	
	@JsonProperty("watch_type")
	public int viewMode;
	
	@JsonProperty("quality")
	public int quality;
	
	//当前章节
	@JsonProperty("mark_value")
	public String current;
	
	//总章
	@JsonProperty("total")
	public String total;
	
	@JsonProperty("next_content_id")
	public String nextContentId="" ;

	public String updateStr = "";
	public int updateNum = 0;
	
}
