/*
 * A Jackson-mapped reply to request 101 in PlayerActionHandler, holding the play address, the
 * episode name and the next episode id; unknown keys are ignored.
 */
package com.brinevik.plugin.model;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一集动画的播放地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayUrlInfo extends BaseBean {

	/**
	 * Stays empty when the key is missing, and CartoonPlayerView treats empty as a failure.
	 */
	@JsonProperty("play_url")
	public String playUrl = "";

	@JsonProperty("content_name")
	public String contentName = "";

	/** 下一集id，没有时为空 */
	@JsonProperty("next_content_id")
	public String nextContentId = "";
}
