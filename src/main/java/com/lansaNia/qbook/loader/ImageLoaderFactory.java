/*
 * Keeps one ImageLoader shared by all callers, created on first request; clear drops it so the
 * next getInstance builds a new one.
 */
package com.lansaNia.qbook.loader;

/**
 * 阅读器共用的图片加载器
 */
public class ImageLoaderFactory {

	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** 退出阅读器时丢掉加载器（下次重新创建） */
	static synchronized void clear() {
		instance = null;
	}
}
