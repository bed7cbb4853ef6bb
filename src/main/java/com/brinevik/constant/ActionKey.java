/*
 * Action names for online comic and video play and for theme and opus downloads.
 */
package com.brinevik.constant;

/**
 * 播放/下载动作的名称（toString() 即名称）。
 */
public enum ActionKey {
	comicOnlinePlay, videoOnlinePlay, themeDownload, opusDownload
}
