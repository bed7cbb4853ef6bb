package com.weibo.tencent.config;

/**
 * 腾讯微博分享的默认内容（启动分享时未给出 picpath / text 时使用）
 */
public class ShareDefaults {
	public static String defaultPicPath = "";
	public static String defaultText = "";
}
