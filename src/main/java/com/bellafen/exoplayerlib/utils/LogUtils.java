/*
 * Forwards to android.util.Log at three levels, all behind one switch.
 */
package com.bellafen.exoplayerlib.utils;

import android.util.Log;

/**
 * 播放器日志，isEnabled 为 false 时不输出
 */
public class LogUtils {

    /**
     * Static and mutable: setting it to false silences every tag in the process at once.
     */
    public static boolean isEnabled = true;

    public static void i(String tag, String message) {
        if (isEnabled) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (isEnabled) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isEnabled) {
            Log.e(tag, message);
        }
    }
}
