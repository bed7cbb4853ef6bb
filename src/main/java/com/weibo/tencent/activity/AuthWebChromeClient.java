/*
 * Binds the shared progress web client to the authorization screen by returning that screen's
 * progress bar whenever the base class asks for it.
 */
package com.weibo.tencent.activity;

import android.widget.ProgressBar;

import com.weibo.share.ProgressWebChromeClient;

/**
 * 显示授权页的加载进度，加载完成后隐藏进度条
 */
final class AuthWebChromeClient extends ProgressWebChromeClient {
	private final TencentAuthActivity activity;

	AuthWebChromeClient(TencentAuthActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected ProgressBar progressBar() {
		return activity.progressBar;
	}
}
