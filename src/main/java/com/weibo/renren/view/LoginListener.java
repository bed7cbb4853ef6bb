/*
 * Sign-in callback for the connect button. Every outcome posts a RefreshImageRunnable so the image
 * follows the sign-in state on the UI thread. A success also informs the tracker, and an error is
 * toasted first.
 */
package com.weibo.renren.view;

import android.os.Bundle;
import android.widget.Toast;

/**
 * Result of the sign-in started by the connect button.
 */
final class LoginListener implements AuthorizationCallback {
	private final ConnectButton button;

	LoginListener(ConnectButton button) {
		this.button = button;
	}

	@Override
	public void onComplete(Bundle values) {
		button.post(new RefreshImageRunnable(button));
		// The tracker is called directly on the callback's thread, not through post.
		button.tracker.onLogin();
	}

	@Override
	public void onError(String message) {
		Toast.makeText(button.getContext(), message, Toast.LENGTH_SHORT).show();
		button.post(new RefreshImageRunnable(button));
	}

	@Override
	public void onCancel() {
		button.post(new RefreshImageRunnable(button));
	}
}
