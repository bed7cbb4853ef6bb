/*
 * Static string read and write on a named private preferences file, which is looked up by name on
 * every call. putString commits before returning, so a following getString on the same file sees
 * the new value.
 */
package com.brinevik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写。
 */
public class PrefsUtil {

	public static void putString(Context context, String fileName, String key, String value) {
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).commit();
	}

	public static String getString(Context context, String fileName, String key, String defaultValue) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defaultValue);
	}
}
