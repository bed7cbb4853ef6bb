/*
 * Reads the page's launch Bundle once into final strings. A missing key or a null Bundle becomes
 * "", and numbers become their decimal text. Quality falls back to "1".
 */
package com.brinevik.plugin.view;

import android.os.Bundle;

/**
 * 打开播放页时带的参数（打开方传字符串或数字都可以）
 */
class PlayerExtras {

	final String channelId;
	final String opusId;
	final String opusName;
	final String contentId;
	final String contentName;
	final String quality;
	/** 本地文件路径，在线播放时为空 */
	final String savePath;

	PlayerExtras(Bundle extras) {
		channelId = get(extras, "channelId");
		opusId = get(extras, "opusId");
		opusName = get(extras, "opusName");
		contentId = get(extras, "contentId");
		contentName = get(extras, "contentName");
		String q = get(extras, "quality");
		// An absent or empty quality becomes "1", the same default PlayerActionHandler uses.
		quality = q.length() == 0 ? "1" : q;
		savePath = get(extras, "savePath");
	}

	private static String get(Bundle extras, String key) {
		Object value = extras == null ? null : extras.get(key);
		// String.valueOf turns an int extra 42 into "42", so callers can pass ids either as
		// numbers or as strings.
		return value == null ? "" : String.valueOf(value);
	}
}
