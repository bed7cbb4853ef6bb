/*
 * Shows a toast message, short by default, and does nothing when the context or the message is
 * null.
 */
package com.brinevik.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 提示。
 */
public class ToastUtil {

	/** 短时提示 */
	public static void show(Context context, String message) {
		showForDuration(context, message, Toast.LENGTH_SHORT);
	}

	/** 按给定时长（Toast.LENGTH_SHORT / LENGTH_LONG）提示 */
	public static void showForDuration(Context context, String message, int duration) {
		if (context == null || message == null) {
			return;
		}
		// The duration is passed to Toast.makeText unchanged.
		Toast.makeText(context, message, duration).show();
	}
}
