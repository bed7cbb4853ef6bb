/*
 * Each constant carries its code through toInt: ONLINE.toInt() is 0 and OFFLINE.toInt() is 1.
 */
package com.melvenia.common.enums;

/**
 * 播放插件取内容的方式：在线(0)或已下载到本地(1)
 */
public enum ViewMode {
	ONLINE(0),
	OFFLINE(1);

	private final int value;

	ViewMode(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
