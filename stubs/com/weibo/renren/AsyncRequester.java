// Stand-in for the Renren Connect API (the social network cannot be had): nobody can sign in
// (authorization is refused), and every request answers failure; nothing is sent to Renren.
package com.weibo.renren;

import com.weibo.renren.common.RequestListener;
import com.weibo.renren.status.StatusSetRequestParam;
import com.weibo.renren.status.StatusSetResponseBean;
import com.weibo.renren.users.UsersInfoRequestParam;
import com.weibo.renren.users.UsersInfoResponseBean;

/**
 * Runs API requests on their own thread and reports to the listener from that thread.
 * Without a session a request is refused; with one, Renren is unreachable.
 */
public class AsyncRequester {
	private final Renren renren;

	public AsyncRequester(Renren renren) {
		this.renren = renren;
	}

	private String failure() {
		if (renren == null || !renren.isLoggedIn()) {
			return "not signed in to Renren";
		}
		return "Renren is unavailable";
	}

	public void getUsersInfo(UsersInfoRequestParam param, final RequestListener<UsersInfoResponseBean> listener) {
		new Thread("RenrenUsersInfo") {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(failure());
				}
			}
		}.start();
	}

	public void publishStatus(StatusSetRequestParam param, final RequestListener<StatusSetResponseBean> listener) {
		new Thread("RenrenStatusSet") {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(failure());
				}
			}
		}.start();
	}
}
