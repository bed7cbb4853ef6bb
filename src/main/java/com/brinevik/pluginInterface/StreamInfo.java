/*
 * One episode fetched by index: play mode, channel, work and content ids, a local file path and
 * quality, all set once by the constructor.
 */
package com.brinevik.pluginInterface;

/**
 * 按序号取到的一话：在线时只有id，离线时另有本地文件路径
 */
public class StreamInfo {

	public int viewMode;

	public int channelId;

	public String opusId;

	public String contentId;

	public String path;

	public int quality;

	public StreamInfo(int viewMode, int channelId, String opusId, String contentId, String path, int quality) {
		this.viewMode = viewMode;
		this.channelId = channelId;
		this.opusId = opusId;
		this.contentId = contentId;
		this.path = path;
		this.quality = quality;
	}
}
