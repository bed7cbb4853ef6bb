/*
 * Checks and clears the main activity's gotoMyDownloads flag so later runs skip it, then shows My
 * Space before starting the download list over it.
 */
package com.brinevik.android.activity;

import android.content.Intent;

/**
 * 启动参数要求进入“我的下载”时（gotoMyDownedActicity），切到“我的空间”页签并打开下载列表，只打开一次。
 */
class OpenMyDownloadsRunnable implements Runnable {

	private final MainActivity activity;

	OpenMyDownloadsRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.gotoMyDownloads) {
			activity.gotoMyDownloads = false;
			activity.gotoMySpace();
			activity.startActivity(new Intent(activity, MyDownloadActivity.class));
		}
	}
}
