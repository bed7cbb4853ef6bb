/*
 * Delayed step that, if it is still pending, calls the activity's startLogin.
 */
package com.peldato.dsr.mobiletoolkit;

/**
 * 認証が切れた（または拒否された）とき、ログイン画面を開く
 */
final class StartLoginEvent extends PendingCallback {

	StartLoginEvent(RecognizerIntent activity) {
		super(activity);
	}

	@Override
	void execute() {
		activity.startLogin();
	}
}
