/*
 * Returns the channel id as AppConfig holds it at call time.
 */
package com.brinevik.framwork.util;

import com.melvenia.common.AppConfig;

/**
 * 本应用的版本信息
 */
public class AppInfoUtil {

	/** 渠道号（应用启动时读出） */
	public static String getChannel() {
		return AppConfig.channelId;
	}
}
