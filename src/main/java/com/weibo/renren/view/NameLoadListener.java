package com.weibo.renren.view;

import android.util.Log;

import com.weibo.renren.common.RequestListener;
import com.weibo.renren.users.UsersInfoResponseBean;

/**
 * Puts the loaded user name into the view on the UI thread; on failure the text stays.
 */
final class NameLoadListener implements RequestListener<UsersInfoResponseBean>, Runnable {
	private final ProfileNameView view;
	private String name;

	NameLoadListener(ProfileNameView view) {
		this.view = view;
	}

	@Override
	public void onComplete(UsersInfoResponseBean bean) {
		name = bean == null ? null : bean.getName();
		if (name != null) {
			view.handler.post(this);
		}
	}

	@Override
	public void onError(String message) {
		Log.w("ProfileNameView", "user name not loaded: " + message);
	}

	@Override
	public void run() {
		view.setText(name);
	}
}
