// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * OAuth token held by the client. expiresIn is epoch milliseconds (0 = no expiry).
 */
public class WeiboToken {
	private String token;
	private String secret;
	private long expiresIn = 0;

	public WeiboToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	/** @param expiresIn seconds from now, as the redirect gives it; null or not a number clears it */
	public void setExpiresIn(String expiresIn) {
		long seconds = 0;
		try {
			if (expiresIn != null) {
				seconds = Long.parseLong(expiresIn.trim());
			}
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		this.expiresIn = seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000;
	}
}
