/*
 * A work recommended when a plugin exits, mapped by Jackson from keys such as channel_id. Unknown
 * keys are skipped, and defaultImageRes is left out of JSON both ways.
 */
package com.brinevik.pluginInterface;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 插件退出时推荐的作品：频道、作品id、名称、封面地址；没有封面地址时显示本地默认图
 */
@SuppressWarnings("serial")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendItem implements Serializable {

	@JsonProperty("channel_id")
	public int channelId;

	@JsonProperty("opus_id")
	public String opusId = "";

	@JsonProperty("opus_name")
	public String opusName = "";

	@JsonProperty("opus_url")
	public String opusUrl = "";

	/** 默认列表项的本地封面图资源 */
	@JsonIgnore
	public int defaultImageRes;
}
