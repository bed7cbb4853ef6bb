/*
 * Bound to the looper of the thread that creates it. It reacts only to what 1000; other codes, or
 * a message that arrives before the adapter is set, are dropped.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * CategoryActivity 的界面线程消息：1000 表示数据（某组的子项）已取到，刷新列表。
 */
class CategoryHandler extends Handler {

	private final CategoryActivity activity;

	CategoryHandler(CategoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
