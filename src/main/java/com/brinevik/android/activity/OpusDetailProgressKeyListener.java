/*
 * Binds the shared back-key progress handling to the downloaded-opus detail activity. It supplies
 * the activity's presenter, read at each call, and the activity's dismiss method.
 */
package com.brinevik.android.activity;

import com.brinevik.android.core.AppSession;

/**
 * 下载明细页联网进度框的按键：按返回键取消联网检查并关闭进度框。
 */
class OpusDetailProgressKeyListener extends ProgressBackKeyListener {

	private final DownloadedOpusDetailActivity activity;

	OpusDetailProgressKeyListener(DownloadedOpusDetailActivity activity) {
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
