/*
 * Statistics page kinds as fixed instances, each with a name and a code. setChannelId returns a
 * new instance, so the shared constants never change.
 */
package com.melvenia.common.stat;

/**
 * 统计上报的页面种类；频道类的种类用setChannelId带上具体频道，得到一个新的种类对象
 */
public final class ChannelKind {

	public static final ChannelKind 频道 = new ChannelKind("channel", 1);
	public static final ChannelKind 首页推荐 = new ChannelKind("recommend", 2);
	public static final ChannelKind 设置 = new ChannelKind("setting", 3);
	public static final ChannelKind 活动 = new ChannelKind("active", 4);
	public static final ChannelKind push开关 = new ChannelKind("push_switch", 5);
	public static final ChannelKind 教育频道 = new ChannelKind("teach", 6);

	private final String name;
	private final int code;
	private final int channelId;

	private ChannelKind(String name, int code) {
		// A channel id of -1 marks a kind that has no specific channel.
		this(name, code, -1);
	}

	private ChannelKind(String name, int code, int channelId) {
		this.name = name;
		this.code = code;
		this.channelId = channelId;
	}

	/**
	 * 同一种类，带上频道id
	 */
	public ChannelKind setChannelId(int channelId) {
		return new ChannelKind(name, code, channelId);
	}

	public int getChannelId() {
		return channelId;
	}

	public int toInt() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// Prints the code alone when there is no channel, otherwise code#channel; for example, 频道
		// with channel 2 gives "1#2".
		return channelId < 0 ? String.valueOf(code) : code + "#" + channelId;
	}
}
