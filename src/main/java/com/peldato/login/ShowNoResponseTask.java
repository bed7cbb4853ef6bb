/*
 * Runnable for the UI thread that shows a fixed no-response message with an OK button, unless the
 * activity is already finishing.
 */
package com.peldato.login;

import android.app.AlertDialog;

/**
 * 認証サーバから応答が無かったことを表示する（UIスレッドで実行）
 */
final class ShowNoResponseTask implements Runnable {

	private final AmiLoginActivity activity;

	ShowNoResponseTask(AmiLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("認証サーバから応答がありません。通信環境を確認してください。")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
