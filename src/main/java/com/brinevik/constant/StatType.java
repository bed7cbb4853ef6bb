/*
 * Statistics event kinds, each carrying a fixed integer code from 1 to 3 returned by getValue.
 */
package com.brinevik.constant;

/**
 * 统计上报的事件类型。
 */
public enum StatType {
	THEME_DOWNLOAD(1), OPUS_PLAY(2), OPUS_DOWNLOAD(3);

	private final int value;

	StatType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
