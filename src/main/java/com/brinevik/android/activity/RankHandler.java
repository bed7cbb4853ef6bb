/*
 * Refreshes the ranking adapter when a fetch posts 1000; it runs on the looper of the thread that
 * created it.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 排行页面的界面线程消息：1000 表示某组的子项已取到，刷新列表。
 */
class RankHandler extends Handler {

	private final RankActivity activity;

	RankHandler(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes, or an adapter not yet set, are ignored.
		if (msg.what == 1000 && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
