/*
 * Wraps one named private preferences file that the constructor opens once. getString returns the
 * default when the key is absent, and putString commits synchronously before returning.
 */
package com.brinevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个 SharedPreferences 文件的读写。
 */
public class PrefsHelper {

	private final SharedPreferences preferences;

	public PrefsHelper(Context context, String fileName) {
		preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
