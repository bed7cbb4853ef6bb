/*
 * Runnable for the UI thread that shows the server's message in an alert with an OK button. It
 * shows nothing when the activity is already finishing.
 */
package com.peldato.login;

import android.app.AlertDialog;

/**
 * 認証サーバが返したエラーメッセージを表示する（UIスレッドで実行）
 */
final class ShowErrorTask implements Runnable {

	private final AmiLoginActivity activity;
	private final String message;

	ShowErrorTask(AmiLoginActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
