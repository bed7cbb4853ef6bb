/*
 * Formats counts and reads screen size, status-bar height and version name.
 */
package com.brinevik.framwork.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 数字显示格式，以及屏幕尺寸、版本名等常用值
 */
public class NumberFormatter {

	/**
	 * 计数的显示：一万以下原样显示，一万及以上以“万”为单位保留一位小数（如 12345 显示为 1.2万）
	 */
	public static String format(int num) {
		// Negative numbers also fall here and print unchanged.
		if (num < 10000) {
			return String.valueOf(num);
		}
		// Thousands are truncated, not rounded: 12345 gives 12, so 1.2万; 20000 gives 20, so 2万
		// with no decimal; 19999 gives 1.9万.
		int tenths = num / 1000;
		return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
	}

	public static boolean isEmpty(String text) {
		// Whitespace-only text counts as empty.
		return text == null || text.trim().length() == 0;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	/**
	 * 状态栏高度（系统资源 status_bar_height），取不到时为0
	 */
	public static int getStatusBarHeight() {
		Resources resources = Resources.getSystem();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource is absent, which yields 0.
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/**
	 * 本应用的版本名，取不到时为空串
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for basic package info; a missing package or versionName gives an empty
			// string.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
