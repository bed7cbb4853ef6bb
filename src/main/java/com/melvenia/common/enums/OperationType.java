/*
 * Two operation kinds, PLAY and DOWNLOAD, telling how content will be used.
 */
package com.melvenia.common.enums;

/**
 * 对内容的操作（决定订购查询的业务）：播放、下载
 */
public enum OperationType {
	PLAY,
	DOWNLOAD
}
