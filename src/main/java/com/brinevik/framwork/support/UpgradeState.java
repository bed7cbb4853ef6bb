/*
 * Per-type running flags for background upgrade downloads, kept in one static synchronized map; a
 * type never set reads as not running.
 */
package com.brinevik.framwork.support;

import android.util.SparseBooleanArray;

/**
 * 后台升级下载的进行状态，按升级类型（0为本应用的安装包）记录
 */
public class UpgradeState {

	private static final SparseBooleanArray running = new SparseBooleanArray();

	public static synchronized boolean isRunning(int type) {
		return running.get(type, false);
	}

	/** 升级下载开始时置为true，结束（完成或失败）时置为false */
	public static synchronized void setRunning(int type, boolean isRunning) {
		running.put(type, isRunning);
	}
}
