/*
 * Finishes the held DownloadedOpusActivity when the back view is clicked; no result is set and the
 * view is not used.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 已下载作品页的返回按钮：关闭本页。
 */
class DownloadedBackListener implements View.OnClickListener {

	private final DownloadedOpusActivity activity;

	DownloadedBackListener(DownloadedOpusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
