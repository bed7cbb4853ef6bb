/*
 * Persists per-thread byte counts for a chapter as one preference string keyed by its
 * contentAutoId. save flattens the map into "thread:bytes" pairs joined by commas, find parses
 * that string back into a map, and delete removes the key. insert and update both simply overwrite
 * the string.
 */
package com.melvenia.android.model.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载中断时各下载线程已下载的字节数（续传用），按章节的 contentAutoId 保存
 */
public class DownloadInfoService {

    private static final String KEY_PREFIX = "download_threads_";

    /** 保存过的线程进度，没有时为null */
    public HashMap<Integer, Long> find(String contentAutoId) {
        // A saved empty or null map comes back as an empty HashMap rather than null, because the
        // stored "" splits into one empty piece, which is then skipped.
        String text = DownloadPreferences.get().getString(KEY_PREFIX + contentAutoId, null);
        if (text == null) {
            return null;
        }
        HashMap<Integer, Long> threads = new HashMap<Integer, Long>();
        for (String pair : text.split(",")) {
            int colon = pair.indexOf(':');
            // colon > 0 skips pieces with no colon or an empty thread number; for example,
            // "1:2048,bad,2:4096" parses to {1=2048, 2=4096}.
            if (colon > 0) {
                try {
                    threads.put(Integer.valueOf(pair.substring(0, colon)), Long.valueOf(pair.substring(colon + 1)));
                } catch (NumberFormatException e) {
                    // 跳过损坏的项
                }
            }
        }
        return threads;
    }

    public void insert(String contentAutoId, HashMap<Integer, Long> downThreads) {
        save(contentAutoId, downThreads);
    }

    public void update(String contentAutoId, HashMap<Integer, Long> downThreads) {
        save(contentAutoId, downThreads);
    }

    public void delete(String contentAutoId) {
        DownloadPreferences.get().edit().remove(KEY_PREFIX + contentAutoId).apply();
    }

    private void save(String contentAutoId, HashMap<Integer, Long> downThreads) {
        StringBuilder sb = new StringBuilder();
        if (downThreads != null) {
            for (Map.Entry<Integer, Long> entry : downThreads.entrySet()) {
                // Pairs are written in HashMap iteration order, not key order, and find does not
                // depend on that order.
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(entry.getKey()).append(':').append(entry.getValue());
            }
        }
        DownloadPreferences.get().edit().putString(KEY_PREFIX + contentAutoId, sb.toString()).apply();
    }
}
