/*
 * Refreshes the theme ranking's loader adapter when RankLoadThread posts 1000, on the looper this
 * handler was created on.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主题排行第一组子项取完后在界面线程刷新列表。
 */
class RankLoadHandler extends Handler {

	private final ThemeRankActivity activity;

	RankLoadHandler(ThemeRankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null loader means nothing is bound yet, so the message is dropped.
		if (msg.what == 1000 && activity.loader != null) {
			activity.loader.notifyDataSetChanged();
		}
	}
}
