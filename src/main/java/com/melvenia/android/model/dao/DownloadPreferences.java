/*
 * Gives every download helper in this package the same private SharedPreferences file, fetched
 * from the application context on each call so that no Context is kept in a field.
 */
package com.melvenia.android.model.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenia.app.CmdmApplication;

/**
 * 下载相关的本地设置（下载地址、免流量设置、白名单）
 */
final class DownloadPreferences {

    private static final String NAME = "melvenia_download";

    private DownloadPreferences() {
    }

    static SharedPreferences get() {
        return CmdmApplication.getAppcationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
