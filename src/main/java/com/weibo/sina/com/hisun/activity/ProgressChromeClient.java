package com.weibo.sina.com.hisun.activity;

import android.widget.ProgressBar;

import com.weibo.share.ProgressWebChromeClient;

/**
 * Shows the page's load progress in the window and the progress bar, hiding the bar when done.
 */
final class ProgressChromeClient extends ProgressWebChromeClient {
	private final HisunWeiboHtmlActivity activity;

	ProgressChromeClient(HisunWeiboHtmlActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	protected ProgressBar progressBar() {
		return activity.progressBar;
	}
}
