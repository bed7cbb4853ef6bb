/*
 * Background thread paired with RankLoadHandler: it fetches group 0's children when needed, then
 * signals the handler.
 */
package com.brinevik.android.activity;

import android.os.Handler;

/**
 * 主题排行显示分组后，在后台取默认展开的第一组的子项，完成后通知 handler（1000）。
 */
class RankLoadThread extends Thread {

	private final ThemeRankActivity activity;
	private final Handler handler;

	RankLoadThread(ThemeRankActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The fetch is skipped when group 0 already has an entry, for example after an expand
		// already loaded it.
		if (activity.paramMap.get(0) == null) {
			activity.loadNodePage(0);
		}
		// Sent whether or not a fetch ran, so the list is refreshed either way.
		handler.sendEmptyMessage(1000);
	}
}
