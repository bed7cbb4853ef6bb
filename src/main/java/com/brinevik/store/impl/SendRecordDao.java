/*
 * Tracks whether something has already been sent today by storing the last send date as a
 * yyyy-MM-dd string in a private preferences file. hasSentToday compares that string with today's
 * date, and markSentToday overwrites it.
 */
package com.brinevik.store.impl;

import android.content.Context;

import com.brinevik.store.SendRecordStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发送记录保存在 SharedPreferences "SendRecord" 中（最后发送的日期）。
 */
public class SendRecordDao implements SendRecordStore {

	private static final String PREFS = "SendRecord";
	private final Context context;

	public SendRecordDao(Context context) {
		this.context = context;
	}

	/**
	 * The date uses the device's default time zone, so "today" changes at local midnight. A new
	 * formatter is built on each call.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	@Override
	public boolean hasSentToday() {
		// Before the first markSentToday the key is missing, so this returns false.
		return today().equals(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("lastSent", ""));
	}

	@Override
	public void markSentToday() {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("lastSent", today()).commit();
	}
}
