/*
 * Keeps a string set in DownloadPreferences with entries of the form opusId/contentId, where *
 * stands for a whole opus. contains accepts either the exact entry or the opus wildcard.
 */
package com.melvenia.android.model.dao;

import java.util.HashSet;
import java.util.Set;

/**
 * 免登录下载的白名单（作品id/章节id），不在名单里的免费章节游客不能下载
 */
public class WhiteListDao {

    private static final String KEY = "white_list";

    public boolean contains(String opusId, String contentId) {
        Set<String> list = DownloadPreferences.get().getStringSet(KEY, null);
        return list != null && (list.contains(opusId + "/" + contentId) || list.contains(opusId + "/*"));
    }

    /** 加入白名单，contentId为null时整部作品都在名单里 */
    public void add(String opusId, String contentId) {
        // The stored set is copied into a new HashSet before adding, because Android forbids
        // changing the set that getStringSet returns.
        Set<String> list = new HashSet<String>(DownloadPreferences.get().getStringSet(KEY, new HashSet<String>()));
        list.add(opusId + "/" + (contentId == null ? "*" : contentId));
        DownloadPreferences.get().edit().putStringSet(KEY, list).apply();
    }
}
