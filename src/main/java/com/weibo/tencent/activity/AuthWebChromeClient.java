package com.weibo.tencent.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 显示授权页的加载进度，加载完成后隐藏进度条
 */
final class AuthWebChromeClient extends WebChromeClient {
	private final TencentAuthActivity activity;

	AuthWebChromeClient(TencentAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress * 100);
		if (activity.progressBar != null) {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}
}
