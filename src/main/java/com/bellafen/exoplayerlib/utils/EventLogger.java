/*
 * Logs each playback event through LogUtils with the seconds elapsed since construction. One
 * instance therefore times one session, and it prints nothing while LogUtils is disabled.
 */
package com.bellafen.exoplayerlib.utils;

import android.os.SystemClock;

/**
 * 播放事件日志：记录每个状态变化和错误，时间从创建时算起（秒）
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    private final long sessionStartTimeMs;

    public EventLogger() {
        sessionStartTimeMs = SystemClock.elapsedRealtime();
        LogUtils.d(TAG, "start [0]");
    }

    public void onStateChanged(boolean playWhenReady, int state) {
        LogUtils.d(TAG, "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + state + "]");
    }

    public void onError(Exception e) {
        LogUtils.e(TAG, "playerFailed [" + getSessionTimeString() + "] " + e);
    }

    public void release() {
        LogUtils.d(TAG, "end [" + getSessionTimeString() + "]");
    }

    private String getSessionTimeString() {
        // Milliseconds become seconds with two decimals, e.g. 1234 ms gives "1.23"; the default
        // locale may use a comma.
        return String.format("%.2f", (SystemClock.elapsedRealtime() - sessionStartTimeMs) / 1000f);
    }
}
