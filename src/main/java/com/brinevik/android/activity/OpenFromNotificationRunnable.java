/*
 * Opens My Order when the main activity's fromNotification flag is set. The flag is cleared first,
 * so a second run does nothing.
 */
package com.brinevik.android.activity;

import android.content.Intent;

/**
 * 从订购通知进入时打开“我的订购”，只打开一次。
 */
class OpenFromNotificationRunnable implements Runnable {

	private final MainActivity activity;

	OpenFromNotificationRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.fromNotification) {
			activity.fromNotification = false;
			activity.startActivity(new Intent(activity, MyOrderActivity.class));
		}
	}
}
