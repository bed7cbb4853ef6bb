/*
 * Keeps the main activity in a static field and fills one shared DisplayMetrics from its display,
 * copying the width to AppConfig.screenWidth. setActivity must be called before init or
 * getDisplayMetrics can fill anything.
 */
package com.brinevik.util;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.brinevik.config.AppConfig;

/**
 * 启动时记录主界面并取屏幕尺寸（AppConfig.screenWidth）。
 */
public class AppInit {

	private static Activity activity;
	private static final DisplayMetrics displayMetrics = new DisplayMetrics();

	public static void setActivity(Activity mainActivity) {
		activity = mainActivity;
	}

	/** 读取屏幕尺寸；须先 setActivity */
	public static void init() {
		if (activity == null) {
			return;
		}
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		AppConfig.screenWidth = displayMetrics.widthPixels;
	}

	public static DisplayMetrics getDisplayMetrics() {
		// A width of 0 means init has not filled the metrics yet, so they are filled on first use.
		if (displayMetrics.widthPixels == 0 && activity != null) {
			init();
		}
		return displayMetrics;
	}
}
