/*
 * Rebuilds the downloaded list on any message, closing the delete dialog first if it is still
 * open.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 已下载列表的重新加载：收到任何消息都重新读取本频道的下载并刷新列表。
 */
class ReloadHandler extends Handler {

	private final MyDownloadedActivity activity;

	ReloadHandler(MyDownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Checked first so a delete confirmation does not stay on screen over the reloaded list.
		if (activity.deleteDialog != null && activity.deleteDialog.isShowing()) {
			activity.deleteDialog.dismiss();
		}
		activity.initAndLoad();
	}
}
