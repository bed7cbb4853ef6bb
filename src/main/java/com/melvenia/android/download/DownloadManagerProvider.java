/*
 * Lazily creates and hands out one shared DownloadManager; get and getDownloadManager return the
 * same object as getInstance.
 */
package com.melvenia.android.download;

/**
 * 全局唯一的下载任务管理者
 */
public class DownloadManagerProvider extends DownloadManager {

	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a
	 * half-built object.
	 */
	private static volatile DownloadManagerProvider instance;

	private DownloadManagerProvider() {
	}

	public static DownloadManagerProvider getInstance() {
		if (instance == null) {
			synchronized (DownloadManagerProvider.class) {
				if (instance == null) {
					instance = new DownloadManagerProvider();
				}
			}
		}
		return instance;
	}

	public static DownloadManager get() {
		return getInstance();
	}

	public static DownloadManager getDownloadManager() {
		return getInstance();
	}
}
