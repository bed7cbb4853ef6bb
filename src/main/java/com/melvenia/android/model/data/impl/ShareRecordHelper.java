/*
 * Counts shares per channel and content id in private preferences, storing the count, the last
 * time in milliseconds and the place.
 */
package com.melvenia.android.model.data.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.cmdm.MgdmApplication;

/**
 * 本地分享记录：按“频道_内容id”记录分享次数、最近一次分享的时间和平台.
 */
public class ShareRecordHelper {

	static final String PREFERENCES_NAME = "share_record";

	private final SharedPreferences preferences;

	public ShareRecordHelper() {
		preferences = MgdmApplication.getAppContext()
				.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 记录一次分享
	 * @param contentType 内容频道id
	 * @param contentId 内容id
	 * @param sharePlace 分享平台（"1" 为新浪微博）
	 */
	public synchronized void record(String contentType, String contentId, String sharePlace) {
		// Keys are contentType_contentId plus a suffix; for example, 3 and 42 give 3_42_count.
		// Because the method is synchronized, one instance cannot lose increments across threads.
		String key = contentType + "_" + contentId;
		int count = preferences.getInt(key + "_count", 0);
		preferences.edit()
				.putInt(key + "_count", count + 1)
				.putLong(key + "_time", System.currentTimeMillis())
				.putString(key + "_place", sharePlace)
				.commit();
	}
}
