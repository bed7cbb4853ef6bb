/*
 * Static holder for app id, key, channel and version, all set together by init; the getters return
 * null until init runs. printLog starts true and no member here changes it.
 */
package com.melvenia.loginlib.loginsdk.sdk;

public class SettingDP {
	private static boolean printLog = true;
	private static String app_id;
	private static String app_key;
	private static String Version;
	private static String channel_id;

	public static boolean printLog() {
		return printLog;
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
		return Version;
	}

	/**
	 * Each call overwrites all four values, including with null arguments.
	 */
	public static void init(String app_id, String app_key, String channel_id, String version) {
		SettingDP.app_id = app_id;
		SettingDP.app_key = app_key;
		SettingDP.channel_id = channel_id;
		Version = version;
	}
}
