/*
 * Runnable wrapper that asks the main activity to open a detail page if its launch data calls for
 * one.
 */
package com.brinevik.android.activity;

/**
 * 启动参数带有作品（频道、作品编号、名称）时，打开该作品的详情页。
 */
class OpenDetailRunnable implements Runnable {

	private final MainActivity activity;

	OpenDetailRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.openDetailIfNeeded();
	}
}
