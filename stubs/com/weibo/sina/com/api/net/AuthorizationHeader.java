// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * Builds the Authorization header of signed requests: "OAuth2 <token>".
 */
public class AuthorizationHeader {
	public String getHeader(WeiboToken token) {
		if (token == null || token.getToken() == null) {
			return null;
		}
		return "OAuth2 " + token.getToken();
	}
}
