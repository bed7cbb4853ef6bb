/*
 * Stores and reads back one request string per chapter in DownloadPreferences, keyed by the prefix
 * plus contentAutoId. Saving again for the same id overwrites the earlier value.
 */
package com.melvenia.android.model.dao;

/**
 * 正在下载的章节取下载地址时用的请求参数，按 contentAutoId 保存（续传时再用它取地址）
 */
public class DownloadUrlBuilder {

    private static final String KEY_PREFIX = "download_param_";

    public void saveUrl(String contentAutoId, String param) {
        DownloadPreferences.get().edit().putString(KEY_PREFIX + contentAutoId, param).apply();
    }

    /** 保存过的请求参数，没有时为null */
    public String getUrl(String contentAutoId) {
        return DownloadPreferences.get().getString(KEY_PREFIX + contentAutoId, null);
    }
}
