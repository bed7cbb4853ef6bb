/*
 * Holds the SDK's app parameters and timestamps in static fields; init sets the parameters and the
 * start time, and each page method overwrites one timestamp.
 */
package com.melnevo.miguqingongsdk.sdk;

import android.app.Activity;

/**
 * SDK 的应用参数，以及访问日志用到的启动、页面进入和退出时间（毫秒）
 */
public class SettingDP {
	private static String app_id;
	private static String app_key;
	private static String channel_id;
	private static String version;
	private static long appStartTime;
	private static long homePageStartTime;
	private static long pageExitTime;

	public static void init(String app_id, String app_key, String channel_id, String version) {
		SettingDP.app_id = app_id;
		SettingDP.app_key = app_key;
		SettingDP.channel_id = channel_id;
		SettingDP.version = version;
		// Milliseconds since the epoch; getAppStartTime returns it as a string, and "0" before
		// init.
		appStartTime = System.currentTimeMillis();
	}

	public static String getAppId() {
		return app_id;
	}

	public static String getAppKey() {
		return app_key;
	}

	public static String getChannelId() {
		return channel_id;
	}

	public static String getVersion() {
		return version;
	}

	/** init 调用的时间 */
	public static String getAppStartTime() {
		return String.valueOf(appStartTime);
	}

	public static long getHomePageStartTime() {
		return homePageStartTime;
	}

	public static long getPageExitTime() {
		return pageExitTime;
	}

	/** 记录页面进入时间 */
	public static void pageStartTime(Activity activity) {
		// Overwritten on each call, so only the latest page entry is kept.
		homePageStartTime = System.currentTimeMillis();
	}

	/** 记录页面退出时间 */
	public static void pageExitTime(Activity activity) {
		pageExitTime = System.currentTimeMillis();
	}
}
