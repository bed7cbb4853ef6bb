package com.weibo.sina.com.hisun.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the window and the progress bar, hiding the bar when done.
 */
final class ProgressChromeClient extends WebChromeClient {
	private final HisunWeiboHtmlActivity activity;

	ProgressChromeClient(HisunWeiboHtmlActivity activity) {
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
