// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * A failed API request, with the API's error code or the HTTP status.
 */
public class WeiboRequestException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int statusCode;

	public WeiboRequestException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
