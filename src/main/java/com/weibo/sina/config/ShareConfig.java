package com.weibo.sina.config;

/**
 * What is being shared to Sina Weibo: set by the screen that starts the share, read by the share
 * and authorization screens. contentType is the numeric channel id (see ChannelType) as a string.
 */
public class ShareConfig {
	public static String contentId = "";
	public static String contentType = "0";
	/** text used when the share is started without any */
	public static String defaultContent = "";
	/** picture used when the share is started without one */
	public static String defaultPicUri = "";

	private static String tokenSecret = "";

	public static String getTokenSecret() {
		return tokenSecret;
	}

	public static void setTokenSecret(String secret) {
		tokenSecret = secret;
	}
}
