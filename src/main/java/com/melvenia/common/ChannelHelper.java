/*
 * Maps a numeric channel id to its ChannelType by linear search and returns null when no constant
 * matches.
 */
package com.melvenia.common;

/**
 * 频道id与内容频道的对应
 */
public class ChannelHelper {

	/**
	 * 频道id对应的内容频道；-1（未指定）或未知id返回null
	 */
	public static ChannelType getChannel(int channelId) {
		for (ChannelType type : ChannelType.values()) {
			if (type.toInt() == channelId) {
				return type;
			}
		}
		return null;
	}
}
