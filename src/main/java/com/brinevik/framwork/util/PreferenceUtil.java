/*
 * Reads and writes settings in private SharedPreferences files chosen by name on each call through
 * the core application; each write commits synchronously.
 */
package com.brinevik.framwork.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.core.App;

/**
 * 按文件名分开保存的设置项（SharedPreferences）
 */
public class PreferenceUtil {

	private static SharedPreferences prefs(String fileName) {
		return App.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void putBoolean(String fileName, String key, boolean value) {
		prefs(fileName).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String fileName, String key) {
		// Missing keys read as false here and as null in getString.
		return prefs(fileName).getBoolean(key, false);
	}

	public static void putString(String fileName, String key, String value) {
		prefs(fileName).edit().putString(key, value).commit();
	}

	public static String getString(String fileName, String key) {
		return prefs(fileName).getString(key, null);
	}

	/** 清除一个文件中的所有设置项 */
	public static void clear(String fileName) {
		// Removes every key in that one file; other files are untouched.
		prefs(fileName).edit().clear().commit();
	}
}
