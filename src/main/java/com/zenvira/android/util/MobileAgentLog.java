/*
 * Static logcat wrapper gated by one shared flag that is off by default. Each level writes only
 * while the flag is enabled, and String.valueOf turns a null message into the text "null" instead
 * of passing null to Log.
 */
package com.zenvira.android.util;

import android.util.Log;

/**
 * 统计SDK的日志，MobileAgent.setPrintLogEnabled 打开后才写入 logcat
 */
public final class MobileAgentLog {

	private static boolean enabled = false;

	private MobileAgentLog() {
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void d(String tag, String message) {
		if (enabled) {
			Log.d(tag, String.valueOf(message));
		}
	}

	public static void i(String tag, String message) {
		if (enabled) {
			Log.i(tag, String.valueOf(message));
		}
	}

	public static void w(String tag, String message) {
		if (enabled) {
			Log.w(tag, String.valueOf(message));
		}
	}

	public static void e(String tag, String message) {
		if (enabled) {
			Log.e(tag, String.valueOf(message));
		}
	}
}
