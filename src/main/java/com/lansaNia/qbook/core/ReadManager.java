/*
 * Keeps the open reader's callback in a static WeakReference, so a closed reader can be collected
 * and later notifications are dropped.
 */
package com.lansaNia.qbook.core;

import java.lang.ref.WeakReference;

/**
 * 当前打开的阅读器：登录流程结束后把结果交给它
 */
public class ReadManager {

	private static WeakReference<ReadCallback> current;

	private ReadManager() {
	}

	public static synchronized void register(ReadCallback callback) {
		current = callback == null ? null : new WeakReference<ReadCallback>(callback);
	}

	/** 登录结束，通知打开着的阅读器（没有时不做什么） */
	public static void notifyDownloadDone(boolean success) {
		ReadCallback callback;
		// The reference is read under the lock, but the callback runs outside it.
		synchronized (ReadManager.class) {
			callback = current == null ? null : current.get();
		}
		if (callback != null) {
			callback.onDownloadDone(success);
		}
	}
}
