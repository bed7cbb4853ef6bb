/*
 * Runs after connecting succeeds: it closes the popup first, then shows the My Space tab.
 */
package com.brinevik.android.activity;

/**
 * 联网成功且没有要打开的作品、通知或待开页面时，在界面线程回到“我的空间”页签。
 */
class NetworkSuccessRunnable implements Runnable {

	private final MainActivity activity;

	NetworkSuccessRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.closePopup();
		activity.gotoMySpace();
	}
}
