package com.weibo.renren.status;

import android.widget.Toast;

/**
 * Shows a message to the user (on the UI thread).
 */
final class MessageRunnable implements Runnable {
	private final StatusPubActivity activity;
	private final String message;

	MessageRunnable(StatusPubActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
