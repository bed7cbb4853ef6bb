// Stand-in for the Tencent Weibo open API (the social network cannot be had): sign-in is always
// refused and every share answers failure; nothing is sent to Tencent.
package com.weibo.tencent.task;

import android.os.Handler;
import android.os.Message;

import com.weibo.tencent.oauth.OAuthInfo;
import com.weibo.tencent.util.NetworkInfo;

/**
 * Posts a status (with an optional picture) on its own thread and reports to the handler:
 * what = 4 shared, 5 refused/failed, -1 network error. Without a token the post is refused (5);
 * with one, Tencent is unreachable (-1).
 */
public class ShareTask {
	public static final int SHARE_SUCCESS = 4;
	public static final int SHARE_FAILURE = 5;
	public static final int NETWORK_ERROR = -1;

	private final Handler handler;
	private final OAuthInfo oauthInfo;

	public ShareTask(Handler handler, OAuthInfo oauthInfo) {
		this.handler = handler;
		this.oauthInfo = oauthInfo;
	}

	public void share(final String text, final String picPath) {
		new Thread("TencentShare") {
			@Override
			public void run() {
				String token = oauthInfo == null ? null : oauthInfo.getAccessToken();
				int result;
				if (token == null || token.length() == 0) {
					result = SHARE_FAILURE;
				} else {
					result = NETWORK_ERROR;
				}
				Message msg = handler.obtainMessage(result);
				msg.obj = "clientip=" + NetworkInfo.ip;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
