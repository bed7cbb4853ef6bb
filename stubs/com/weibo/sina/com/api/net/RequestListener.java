// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

/**
 * Outcome of an asynchronous API request (called on the request's thread).
 */
public interface RequestListener {
	void onComplete();

	void onError(WeiboRequestException e);
}
