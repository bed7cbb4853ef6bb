// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * Access token given to the client after authorization.
 */
public class WeiboAccessToken extends WeiboToken {
	public WeiboAccessToken(String token, String secret) {
		super(token, secret);
	}
}
