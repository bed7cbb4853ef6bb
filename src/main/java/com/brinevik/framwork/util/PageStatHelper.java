/*
 * Times page visits: a start records the current time under the page name, and the matching end
 * removes it and adds the elapsed time to that page's running total. The Resume, Pause and onPage
 * variants are aliases for start and end, and touch calls record the latest touch time.
 */
package com.brinevik.framwork.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面访问统计：记录每个页面显示的起止时间与停留时长，以及用户最后一次触摸的时间
 */
public class PageStatHelper {

    private static final String TAG = "PageStat";

    private static final Map<String, Long> startTimes = new HashMap<String, Long>();
    private static final Map<String, Long> totalTimes = new HashMap<String, Long>();
    private static long lastTouchTime = 0;

    public static synchronized void onPageStart(Context context, String pageName) {
        if (pageName == null) {
            return;
        }
        // A second start before an end overwrites the first, so only the last start is timed.
        startTimes.put(pageName, System.currentTimeMillis());
        Logger.debug(TAG, "start " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = pageName == null ? null : startTimes.remove(pageName);
        // An end with no recorded start, or a null name, is ignored.
        if (start == null) {
            return;
        }
        long stay = System.currentTimeMillis() - start;
        Long total = totalTimes.get(pageName);
        // E.g. a 3000 ms stay added to an earlier 2000 ms gives a total of 5000.
        totalTimes.put(pageName, (total == null ? 0 : total) + stay);
        Logger.debug(TAG, "end " + pageName + " stay " + stay + "ms");
    }

    public static void onPageResume(Context context, String pageName) {
        onPageStart(context, pageName);
    }

    public static void onPagePause(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    public static void onResume(Context context, String pageName) {
        onPageStart(context, pageName);
    }

    public static void onPause(Context context, String pageName) {
        onPageEnd(context, pageName);
    }

    /**
     * 页面累计停留时长（毫秒）
     */
    public static synchronized long getTotalTime(String pageName) {
        Long total = totalTimes.get(pageName);
        return total == null ? 0 : total;
    }

    public static void onTouchUp() {
        lastTouchTime = System.currentTimeMillis();
    }

    public static void onTouch() {
        onTouchUp();
    }

    public static long getLastTouchTime() {
        return lastTouchTime;
    }
}
