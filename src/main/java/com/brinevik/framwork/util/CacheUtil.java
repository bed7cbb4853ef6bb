/*
 * Stores short strings by key in one private SharedPreferences file, opened through the
 * application context on each call.
 */
package com.brinevik.framwork.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenia.app.CmdmApplication;

/**
 * 按键缓存的小段文本（如banner广告信息），保存在SharedPreferences
 */
public class CacheUtil {

    private static final String PREFS = "cmdm_cache";

    private static SharedPreferences prefs() {
        return CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // commit writes to disk before returning, so each put or remove blocks the calling thread.
        prefs().edit().putString(key, value).commit();
    }

    public static String get(String key) {
        return prefs().getString(key, null);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
