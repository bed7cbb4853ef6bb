/*
 * Stores each chapter's download URL in the shared download preferences under "download_url_" plus
 * its contentAutoId; a later save for the same id overwrites the earlier URL.
 */
package com.melvenia.android.model.dao;

/**
 * 章节的下载地址（鉴权前保存的原始地址）
 */
public class DownloadDao {

    private static final String KEY_PREFIX = "download_url_";

    /** 保存章节的下载地址 */
    public void saveDownloadUrl(String contentAutoId, String url) {
        DownloadPreferences.get().edit().putString(KEY_PREFIX + contentAutoId, url).apply();
    }

    /** 章节的下载地址，没有保存过时为null */
    public String getDownloadUrl(String contentAutoId) {
        return DownloadPreferences.get().getString(KEY_PREFIX + contentAutoId, null);
    }
}
