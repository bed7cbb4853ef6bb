/*
 * A plain two-constant enum; ONLINE and OFFLINE carry no extra values.
 */
package com.melvenia.common.enums;

/**
 * 播放方式：在线播放或播放已下载到本地的内容
 */
public enum PlayMode {
	ONLINE,
	OFFLINE
}
