/*
 * Wraps android.util.Log behind one global on/off flag, replacing a null or empty tag and a null
 * message before writing. It also times named sections: startTimeTrack stores an elapsedRealtime
 * start per key in a shared map, passTimeTrack logs the time so far and keeps the entry, and
 * endTimeTrack logs the time and removes the entry. Timing output goes through i(), so the same
 * flag silences it.
 */
package com.brinevik.core.log;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志输出工具：可整体开关，并提供简单的耗时统计
 */
public class PrintLog {
    private static final String DEFAULT_TAG = "PrintLog";
    private static final String TIME_TAG = "TimeTrack";

    /**
     * volatile, so a change made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean sPrintLogEnabled = true;

    /**
     * Start time (SystemClock.elapsedRealtime) of each running track, keyed by its name.
     */
    private static final Map<String, Long> sTimeTracks = new HashMap<String, Long>();

    private PrintLog() {
    }

    /**
     * 设置是否输出日志
     */
    public static void setPrintLogEnabled(boolean enabled) {
        sPrintLogEnabled = enabled;
    }

    public static boolean isPrintLogEnabled() {
        return sPrintLogEnabled;
    }

    public static void v(String tag, String msg) {
        if (sPrintLogEnabled) {
            Log.v(checkTag(tag), checkMsg(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (sPrintLogEnabled) {
            Log.d(checkTag(tag), checkMsg(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sPrintLogEnabled) {
            Log.i(checkTag(tag), checkMsg(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (sPrintLogEnabled) {
            Log.w(checkTag(tag), checkMsg(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (sPrintLogEnabled) {
            Log.e(checkTag(tag), checkMsg(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sPrintLogEnabled) {
            Log.e(checkTag(tag), checkMsg(msg), tr);
        }
    }

    /**
     * 开始计时，同名的计时会被重新开始
     */
    public static void startTimeTrack(String key) {
        // HashMap is not thread-safe, so every access locks on the map itself.
        synchronized (sTimeTracks) {
            sTimeTracks.put(key, SystemClock.elapsedRealtime());
        }
    }

    /**
     * 输出从开始到现在的耗时，计时继续
     */
    public static void passTimeTrack(String key, String msg) {
        long cost = getPassedTime(key, false);
        // -1 from an unknown key logs nothing; a track started at 1000 ms and checked at 1250 ms
        // logs "key msg 250ms".
        if (cost >= 0) {
            i(TIME_TAG, key + " " + checkMsg(msg) + " " + cost + "ms");
        }
    }

    /**
     * 结束计时并输出总耗时
     */
    public static void endTimeTrack(String key) {
        endTimeTrack(key, "");
    }

    public static void endTimeTrack(String key, String msg) {
        long cost = getPassedTime(key, true);
        if (cost >= 0) {
            i(TIME_TAG, key + " " + checkMsg(msg) + " end, total " + cost + "ms");
        }
    }

    /**
     * Milliseconds since startTimeTrack(key), or -1 when that key was never started.
     */
    private static long getPassedTime(String key, boolean remove) {
        Long start;
        synchronized (sTimeTracks) {
            // Removing the entry on end means a second endTimeTrack for the same key finds nothing
            // and logs nothing; the subtraction runs outside the lock.
            start = remove ? sTimeTracks.remove(key) : sTimeTracks.get(key);
        }
        if (start == null) {
            return -1;
        }
        return SystemClock.elapsedRealtime() - start;
    }

    private static String checkTag(String tag) {
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }

    private static String checkMsg(String msg) {
        return msg == null ? "null" : msg;
    }
}
