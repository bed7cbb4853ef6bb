// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * The shared API client: consumer key/secret, redirect url and the current access token.
 */
public class WeiboClient {
	public static final String SERVER_URL = "https://api.weibo.com/2/";
	public static final String OAUTH_URL = "https://api.weibo.com/oauth2/authorize";

	private static final WeiboClient INSTANCE = new WeiboClient();
	private static String appKey = "";
	private static String appSecret = "";

	/** Sina's default callback page, for an app that registered none of its own. */
	private String redirectUrl = "https://api.weibo.com/oauth2/default.html";
	private WeiboToken accessToken = new WeiboAccessToken("", "");

	public static WeiboClient getInstance() {
		return INSTANCE;
	}

	public static synchronized void setConsumer(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}

	public static synchronized String getAppKey() {
		return appKey;
	}

	public static synchronized String getAppSecret() {
		return appSecret;
	}

	public synchronized String getRedirectUrl() {
		return redirectUrl;
	}

	public synchronized void setRedirectUrl(String url) {
		redirectUrl = url;
	}

	public synchronized WeiboToken getAccessToken() {
		return accessToken;
	}

	public synchronized void setAccessToken(WeiboToken token) {
		accessToken = token;
	}
}
