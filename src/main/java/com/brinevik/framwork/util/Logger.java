/*
 * Thin wrapper over android.util.Log; every output path, including the alias methods, passes
 * through a check of the static enabled flag, so setting it false silences all of them.
 */
package com.brinevik.framwork.util;

import android.util.Log;

/**
 * 日志输出，可整体关闭
 */
public class Logger {

    /**
     * Tag used by the overloads that take no tag.
     */
    private static final String DEFAULT_TAG = "cmdm";

    /** 是否输出日志 */
    public static boolean enabled = true;

    private static String text(Object msg) {
        // String.valueOf lets any object be logged and turns null into the text null instead of
        // throwing.
        return String.valueOf(msg);
    }

    /**
     * log and d are aliases for debug, as trace is for verbose and e for error.
     */
    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void log(Object msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void debug(Object msg) {
        debug(DEFAULT_TAG, msg);
    }

    public static void debug(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, text(msg));
        }
    }

    public static void info(Object msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object msg) {
        if (enabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void verbose(String tag, Object msg) {
        if (enabled) {
            Log.v(tag, text(msg));
        }
    }

    public static void trace(String tag, Object msg) {
        verbose(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        if (enabled) {
            Log.w(tag, text(msg));
        }
    }

    public static void e(String tag, Object msg) {
        error(tag, msg);
    }

    public static void error(Object msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object msg) {
        if (enabled) {
            Log.e(tag, text(msg));
        }
    }

    /**
     * Passes the throwable itself so Log.e appends its stack trace.
     */
    public static void error(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }
}
