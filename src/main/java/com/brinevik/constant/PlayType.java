/*
 * Playback modes with integer codes, 1 for online and 2 for local, read through getValue.
 */
package com.brinevik.constant;

/**
 * 播放方式：在线或本地。
 */
public enum PlayType {
	ONLINE(1), LOCAL(2);

	private final int value;

	PlayType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
