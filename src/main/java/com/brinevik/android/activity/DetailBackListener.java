/*
 * Finishes the held DownloadedOpusDetailActivity on click without setting a result; the clicked
 * view is not used.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 下载明细页的返回按钮：关闭本页。
 */
class DetailBackListener implements View.OnClickListener {

	private final DownloadedOpusDetailActivity activity;

	DetailBackListener(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
