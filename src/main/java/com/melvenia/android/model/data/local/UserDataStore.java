/*
 * Keeps one JSON string in private preferences and stores null as empty text. getUserData
 * therefore returns an empty string both before any save and after clear.
 */
package com.melvenia.android.model.data.local;

import android.content.Context;

import com.melvenia.app.CmdmApplication;

/**
 * 本地保存的"我的空间"用户数据（服务器应答的json文本）
 */
public class UserDataStore {

    private static final String PREFS = "melvenia_user_data";
    private static final String KEY = "user_data";

    /** 保存的用户数据，没有时为空串 */
    public String getUserData() {
        return CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY, "");
    }

    public void saveUserData(String data) {
        CmdmApplication.getAppcationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY, data == null ? "" : data).apply();
    }

    public void clear() {
        // Clearing writes an empty string rather than removing the key.
        saveUserData(null);
    }
}
