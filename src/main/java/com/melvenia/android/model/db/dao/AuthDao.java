/*
 * Keeps, per operation type, the URL last used for authentication and the moment it was saved.
 * Both live in a private SharedPreferences file, under keys built from the type number.
 */
package com.melvenia.android.model.db.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 鉴权记录：某类操作（如 5 下载完成）最近一次鉴权时用的接口地址和时刻
 */
public class AuthDao {

    private static final String PREFS = "melvenia_auth";

    private final SharedPreferences preferences;

    public AuthDao(Context context) {
        // The application context is used, so holding this object does not keep an Activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save(int type, String url) {
        // For type 5 this writes "url_5" and "time_5" together in one asynchronous apply. The time
        // is the wall clock in milliseconds.
        preferences.edit().putString("url_" + type, url).putLong("time_" + type, System.currentTimeMillis()).apply();
    }

    /** 某类操作最近一次记下的地址，没有时为null */
    public String getUrl(int type) {
        return preferences.getString("url_" + type, null);
    }

    /** 某类操作最近一次记下的时刻（毫秒），没有时为0 */
    public long getTime(int type) {
        return preferences.getLong("time_" + type, 0);
    }
}
