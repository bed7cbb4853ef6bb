/*
 * Stores the clicked button's view id as the chosen channel, then gets the session bound to the
 * activity and starts its connection. That id is read later, when the connection succeeds.
 */
package com.brinevik.android.activity;

import android.view.View;

import com.brinevik.android.core.AppSession;

/**
 * 无下载页的“我要下载”按钮（id 为频道编号）：记下选择，联网检查成功后由 onNetworkSuccess 转到该频道。
 */
class ButtonClickListener implements View.OnClickListener {

	private final NoDownload activity;

	ButtonClickListener(NoDownload activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectedButtonId = v.getId();
		activity.downloadManager = AppSession.getInstance(activity.context, activity);
		activity.downloadManager.connect();
	}
}
