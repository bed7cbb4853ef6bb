// Stand-in for the Sina Weibo open API client (the social network cannot be had): no request
// reaches Sina; every share request answers failure.
package com.weibo.sina.com.api.net;

import android.content.Context;

/**
 * Runs an API request on its own thread and reports to the listener from that thread.
 * Sina cannot be reached here: a request without a token is refused as unauthorized (21301); a
 * token held from an earlier authorization is no longer accepted: refused as expired (21315).
 */
public class AsyncRequestRunner {
	private final WeiboClient client;

	public AsyncRequestRunner(WeiboClient client) {
		this.client = client;
	}

	public void request(Context context, final String url, final RequestParams params,
			final String httpMethod, final RequestListener listener) {
		new Thread("WeiboRequest") {
			@Override
			public void run() {
				WeiboToken token = client.getAccessToken();
				WeiboRequestException error;
				if (token == null || token.getToken() == null || token.getToken().length() == 0) {
					error = new WeiboRequestException("auth failed: not signed in to Sina Weibo", 21301);
				} else {
					error = new WeiboRequestException("expired_token: " + httpMethod + " " + url, 21315);
				}
				if (listener != null) {
					listener.onError(error);
				}
			}
		}.start();
	}
}
