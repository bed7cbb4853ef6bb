/*
 * Keeps up to 40 drawables in an access-ordered map keyed by URL, dropping the least recently used
 * when a put goes over the limit.
 */
package com.brinevik.data;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已下载图片的内存缓存（按地址，最多 MAX_ENTRIES 张，最久未用的先丢）；clear 清空。
 */
public class ImageCleaner {

	private static final int MAX_ENTRIES = 40;

	private static final Map<String, Drawable> cache = new LinkedHashMap<String, Drawable>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	/**
	 * Locked even for reads because get in an access-ordered map moves the entry and so changes
	 * the map.
	 */
	public static synchronized Drawable get(String url) {
		return url == null ? null : cache.get(url);
	}

	public static synchronized void put(String url, Drawable drawable) {
		if (url != null && drawable != null) {
			cache.put(url, drawable);
		}
	}

	/** 清空缓存 */
	public static synchronized void clear() {
		cache.clear();
	}
}
