/*
 * Adapter that forwards the original intro page's load outcome, complete or failed, to the
 * matching methods on the activity itself.
 */
package com.brinevik.android.activity;

import com.brinevik.android.listener.OriginalLoadListener;

/**
 * 原创简介页的加载结果：交给简介页自己处理。
 */
class OriginalLoadCallback implements OriginalLoadListener {

	private final DetailShowOriginalActivity activity;

	OriginalLoadCallback(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadFailed() {
		activity.onLoadFailed();
	}

	@Override
	public void onLoadComplete() {
		activity.onLoadComplete();
	}
}
