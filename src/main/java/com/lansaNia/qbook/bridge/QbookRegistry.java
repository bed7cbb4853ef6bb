/*
 * Holds the host callback in a static WeakReference, so registering never keeps the registering
 * page alive. register(null) clears it, and both calls lock on the class.
 */
package com.lansaNia.qbook.bridge;

import java.lang.ref.WeakReference;

/**
 * Q版书阅读器找到主程序回调的地方：主程序的页面注册自己，阅读器用getInstance取回；
 * 页面销毁后不再持有它
 */
public class QbookRegistry {

	private static WeakReference<QbookCallback> callback;

	/**
	 * 主程序的登录入口（阅读器加书签、更新目录前要求登录），没有时为null；登录结束后主程序调用
	 * ReadManager.notifyDownloadDone
	 */
	public static LoginHelper loginHelper;

	private QbookRegistry() {
	}

	public static synchronized void register(QbookCallback qbookCallback) {
		callback = qbookCallback == null ? null : new WeakReference<QbookCallback>(qbookCallback);
	}

	/**
	 * 注册的回调，没有或已销毁时为null
	 */
	public static synchronized QbookCallback getInstance() {
		// Returns null both when nothing was registered and when the registered object has been
		// garbage collected.
		return callback == null ? null : callback.get();
	}

	public interface LoginHelper {
		/** refresh：登录是为了更新目录（否则为加书签） */
		void login(boolean refresh);
	}
}
