/*
 * Forwards a click on the title bar's right button to openDownloadedDetail; DetailLoadCallback
 * enables this button once the data has loaded.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 详情页标题栏右侧按钮（数据加载完后可用）：打开该作品的已下载内容。
 */
class DetailTopClickListener implements View.OnClickListener {

	private final AbsDetailActivity activity;

	DetailTopClickListener(AbsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openDownloadedDetail();
	}
}
