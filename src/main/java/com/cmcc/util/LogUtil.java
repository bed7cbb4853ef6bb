/*
 * Writes error-level log lines under one fixed tag with an optional throwable; e and logError are
 * other names for error. A null message is logged as the text "null", and ResourceUtil passes a
 * null throwable.
 */
package com.cmcc.util;

import android.util.Log;

/**
 * SDK 日志：带异常的错误日志，tag 固定
 */
public final class LogUtil {

    private static final String TAG = "MiguSdk";

    private LogUtil() {
    }

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void e(String message, Throwable throwable) {
        error(message, throwable);
    }

    public static void logError(String message, Throwable throwable) {
        error(message, throwable);
    }
}
