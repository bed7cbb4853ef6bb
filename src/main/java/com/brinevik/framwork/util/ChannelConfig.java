/*
 * Static switches for preset, activation-code and splash-ad-refresh behaviour, plus the channel id
 * read from AppConfig on each call; isQgChannel just reports the qgChannel flag.
 */
package com.brinevik.framwork.util;

import com.melvenia.common.AppConfig;

/**
 * 渠道版本的配置：预置版、轻供（激活码）版，启动图广告
 */
public class ChannelConfig {

	/** 预置版（出厂预装）：首次启动显示提示框 */
	public static boolean isPresetChannel = false;

	/** 轻供版：启动时需要激活码 */
	public static boolean qgChannel = false;

	/** 启动时在后台更新下次显示的启动图广告 */
	public static boolean homeAdRefreshEnabled = true;

	public static boolean isQgChannel() {
		return qgChannel;
	}

	/** 当前渠道号（应用启动时读出） */
	public static String getChannelId() {
		return AppConfig.channelId;
	}
}
