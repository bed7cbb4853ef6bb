/*
 * Runnable that calls AmiLoginActivity.showProgress with false for the held activity, meant to run
 * on the UI thread.
 */
package com.peldato.login;

/**
 * ログイン中の表示を消し、入力を有効に戻す（UIスレッドで実行）
 */
final class HideProgressTask implements Runnable {

	private final AmiLoginActivity activity;

	HideProgressTask(AmiLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AmiLoginActivity.showProgress(activity, false);
	}
}
