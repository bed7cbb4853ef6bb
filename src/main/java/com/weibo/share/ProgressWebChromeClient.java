/*
 * Chrome client that copies page-load progress, 0 to 100, onto the activity's window progress and
 * an optional progress bar supplied by the subclass.
 */
package com.weibo.share;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 网页页面的加载进度：显示在窗口和进度条上，加载完成后隐藏进度条（进度条由子类从页面取，可为 null）。
 */
public abstract class ProgressWebChromeClient extends WebChromeClient {
	private final Activity activity;

	protected ProgressWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	/** The page's progress bar, or null while there is none. */
	protected abstract ProgressBar progressBar();

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The window progress scale runs to 10000, so 45 becomes 4500.
		activity.setProgress(newProgress * 100);
		ProgressBar progressBar = progressBar();
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			// The bar hides at 100 and shows again when a new load reports less.
			progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}
	}
}
