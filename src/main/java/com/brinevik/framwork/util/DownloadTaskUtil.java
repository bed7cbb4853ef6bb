/*
 * Per-type running flags for plugin package downloads in a synchronized static map; unset types
 * read as not running.
 */
package com.brinevik.framwork.util;

import android.util.SparseBooleanArray;

/**
 * 插件安装包的下载状态，按插件类型记录
 */
public class DownloadTaskUtil {

	private static final SparseBooleanArray running = new SparseBooleanArray();

	public static synchronized boolean isRunning(int type) {
		return running.get(type, false);
	}

	/** 下载开始时置为true，结束（完成或失败）时置为false */
	public static synchronized void setRunning(int type, boolean isRunning) {
		running.put(type, isRunning);
	}
}
