/*
 * Plugs MyDownloadedActivity into ProgressBackKeyListener by supplying its presenter session and
 * its dismissProgress; the key handling itself is done by the base class.
 */
package com.brinevik.android.activity;

import com.brinevik.android.core.AppSession;

/**
 * 已下载列表联网进度框的按键：按返回键取消联网检查并关闭进度框。
 */
class DownloadedProgressKeyListener extends ProgressBackKeyListener {

	private final MyDownloadedActivity activity;

	DownloadedProgressKeyListener(MyDownloadedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected AppSession presenter() {
		return activity.presenter;
	}

	@Override
	protected void dismissProgress() {
		activity.dismissProgress();
	}
}
