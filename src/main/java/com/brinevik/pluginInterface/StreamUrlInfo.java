/*
 * Pairs an episode's stream address with its play mode.
 */
package com.brinevik.pluginInterface;

/**
 * 一集的流地址与播放方式（在线或离线）
 */
public class StreamUrlInfo {

	public String url;

	public int viewMode;

	public StreamUrlInfo(String url, int viewMode) {
		this.url = url;
		this.viewMode = viewMode;
	}
}
