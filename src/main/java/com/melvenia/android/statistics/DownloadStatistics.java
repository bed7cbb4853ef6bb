/*
 * Keeps per-chapter download timing in two maps keyed by contentAutoId: a start time while a
 * download runs, and a running total that each pause adds to. It is a singleton with every method
 * synchronized, so callbacks from several download threads share one consistent view.
 */
package com.melvenia.android.statistics;

import com.brinevik.framwork.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载统计：记录每个章节下载开始的时刻和累计的下载时长（暂停时累计）
 */
public class DownloadStatistics {

    private static final String TAG = "DownloadStatistics";
    private static final DownloadStatistics INSTANCE = new DownloadStatistics();

    /** 正在下载的章节 -> 本次开始时刻 */
    private final Map<String, Long> started = new HashMap<String, Long>();
    /** 章节 -> 累计下载时长（毫秒） */
    private final Map<String, Long> durations = new HashMap<String, Long>();

    private DownloadStatistics() {
    }

    public static DownloadStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void onDownloadStart(String contentAutoId, String contentId, String channelId, String opusId) {
        // A second start without a pause replaces the start time, so the earlier running interval
        // is not added.
        started.put(contentAutoId, System.currentTimeMillis());
        Logger.debug(TAG, "start " + channelId + "/" + opusId + "/" + contentId + " (" + contentAutoId + ")");
    }

    public synchronized void onDownloadPause(String contentAutoId) {
        // A pause without a matching start changes nothing.
        Long start = started.remove(contentAutoId);
        if (start != null) {
            Long total = durations.get(contentAutoId);
            durations.put(contentAutoId, (total == null ? 0 : total) + System.currentTimeMillis() - start);
        }
    }

    /** 章节的累计下载时长（毫秒），正在下载的算到现在 */
    public synchronized long getDuration(String contentAutoId) {
        Long total = durations.get(contentAutoId);
        Long start = started.get(contentAutoId);
        // Example: 3000 ms banked from an earlier run plus a run started 2000 ms ago gives 5000.
        return (total == null ? 0 : total) + (start == null ? 0 : System.currentTimeMillis() - start);
    }
}
