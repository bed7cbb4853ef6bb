/*
 * Keeps one boolean flag in DownloadPreferences. isFreeFlow returns the caller's default until
 * setFreeFlow has stored a value.
 */
package com.melvenia.android.model.dao;

/**
 * 免流量设置：开启后插件类型为直连地址的内容走免流量地址下载
 */
public class FreeFlowSettingDao {

    private static final String KEY = "is_free_flow";

    public boolean isFreeFlow(boolean defaultValue) {
        return DownloadPreferences.get().getBoolean(KEY, defaultValue);
    }

    public void setFreeFlow(boolean freeFlow) {
        DownloadPreferences.get().edit().putBoolean(KEY, freeFlow).apply();
    }
}
