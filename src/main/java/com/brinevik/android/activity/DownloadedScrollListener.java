/*
 * Adds nothing to DetailScrollListener; it only narrows the constructor to DownloadedOpusActivity.
 */
package com.brinevik.android.activity;

/**
 * 已下载作品列表的滚动：与下载明细列表相同，停下来时刷新可见的行。
 */
class DownloadedScrollListener extends DetailScrollListener {

	DownloadedScrollListener(DownloadedOpusActivity activity) {
		super(activity);
	}
}
