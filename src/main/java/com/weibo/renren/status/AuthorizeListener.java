package com.weibo.renren.status;

import android.os.Bundle;

/**
 * Result of the authorization started by StatusPubActivity: once signed in, the editor is set
 * up; a refusal is shown to the user, a cancel closes the screen.
 */
final class AuthorizeListener implements com.weibo.renren.view.AuthorizationCallback {
	private final StatusPubActivity activity;

	AuthorizeListener(StatusPubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		activity.initViews();
	}

	@Override
	public void onError(String message) {
		activity.showMessage(message);
	}

	@Override
	public void onCancel() {
		activity.finish();
	}
}
