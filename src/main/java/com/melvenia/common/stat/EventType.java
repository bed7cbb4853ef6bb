/*
 * Immutable event codes for statistics. setChannelId creates a copy that carries the channel.
 */
package com.melvenia.common.stat;

/**
 * 统计上报的事件类型：view浏览，pro点击作品；pro可用setChannelId带上作品所在频道
 */
public final class EventType {

	public static final EventType view = new EventType("view");
	public static final EventType pro = new EventType("pro");

	private final String code;
	private final int channelId;

	private EventType(String code) {
		this(code, -1);
	}

	private EventType(String code, int channelId) {
		this.code = code;
		this.channelId = channelId;
	}

	public EventType setChannelId(int channelId) {
		return new EventType(code, channelId);
	}

	public int getChannelId() {
		return channelId;
	}

	@Override
	public String toString() {
		// Appends the channel id with no separator, so pro with channel 4 gives "pro4"; -1 leaves
		// just the code.
		return channelId < 0 ? code : code + channelId;
	}
}
