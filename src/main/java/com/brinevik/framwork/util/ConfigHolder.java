/*
 * Process-wide static fields describing how the current page was reached, set and cleared by
 * callers as the user navigates.
 */
package com.brinevik.framwork.util;

/**
 * 当前浏览路径上的全局信息（进入方式、来源页面、包id等），订购请求把它们放在请求头里
 */
public class ConfigHolder {

	/** 是否已签到 */
	public static boolean checkedIn = false;
	/** 从推送进入时的推送id */
	public static String pushId;
	/** 入口id（多级入口以#分隔） */
	public static String entranceId;
	/** 来源页面（地址参数pg） */
	public static String pageId;
	/** 来源（地址参数f） */
	public static String fromId;
	/** 当前详情页所属的包id */
	public static String packageId;

	/**
	 * 从推荐中打开了一个作品：之前的推送入口不再适用于它
	 */
	public static void onOpusClicked() {
		// Only the push and entrance ids are cleared; page, source and package ids stay for the
		// newly opened opus.
		pushId = null;
		entranceId = null;
	}

	/**
	 * 离开详情页：清除包id及来源信息
	 */
	public static void clear() {
		packageId = null;
		pushId = null;
		entranceId = null;
		pageId = null;
		fromId = null;
	}

	/**
	 * Same as clear; checkedIn survives both.
	 */
	public static void reset() {
		clear();
	}
}
