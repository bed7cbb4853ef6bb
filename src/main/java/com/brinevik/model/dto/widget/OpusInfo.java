/*
 * Identifies one work for display by channel id, cover URL, name and work id. The strings are null
 * and channelId is 0 until set, and no field is checked.
 */
package com.brinevik.model.dto.widget;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class OpusInfo implements java.io.Serializable {

	private int channelId;
	private String coverUrl;
	private String name;
	private String opusId;

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

}
