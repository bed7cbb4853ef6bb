/*
 * Keeps text size and brightness in static fields backed by shared preferences. Without a context,
 * load and save do nothing, so the values live only in memory. Each setter writes both values
 * together.
 */
package com.lansaNia.qbook.reader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读设置（字号、亮度），存在 SharedPreferences "qbook_reader"；阅读界面打开时 setContext+load，退出时清掉
 */
public class ReaderSettings {

	public static final int MIN_TEXT_SIZE = 12;
	public static final int MAX_TEXT_SIZE = 30;
	private static final String PREFS = "qbook_reader";

	private static Context context;
	private static Object owner;
	/**
	 * The default used until load finds a stored value.
	 */
	private static int textSize = 18;
	/** 窗口亮度 0-1，负数为跟随系统 */
	private static float brightness = -1f;

	private ReaderSettings() {
	}

	public static void setContext(Context value) {
		// Keeps the application context instead of the one passed in, so an activity given here is
		// not held.
		context = value == null ? null : value.getApplicationContext();
	}

	/** 设置所属的阅读界面（退出时为null） */
	public static void setOwner(Object value) {
		owner = value;
	}

	public static void load() {
		if (context == null) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A stored value replaces the current field; when the key is absent, the current field is
		// the default.
		textSize = prefs.getInt("text_size", textSize);
		brightness = prefs.getFloat("brightness", brightness);
	}

	public static int getTextSize() {
		return textSize;
	}

	/** 限在 MIN_TEXT_SIZE..MAX_TEXT_SIZE，存下并返回 */
	public static int setTextSize(int size) {
		// Example: 10 becomes 12, 31 becomes 30, and 20 stays 20.
		textSize = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, size));
		save();
		return textSize;
	}

	public static float getBrightness() {
		return brightness;
	}

	public static void setBrightness(float value) {
		brightness = value;
		save();
	}

	private static void save() {
		if (context == null) {
			return;
		}
		// apply saves in the background without blocking the caller.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("text_size", textSize)
				.putFloat("brightness", brightness).apply();
	}
}
