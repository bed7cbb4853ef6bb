/*
 * On a click it copies the user and password fields' text into the activity and shows progress. It
 * then starts login with those stored values and the activity's fromBookmark flag.
 */
package com.peldato.login;

import android.view.View;

/**
 * ログインボタン：入力されたユーザ名とパスワードで認証を開始する
 */
final class LoginClickListener implements View.OnClickListener {

	private final AmiLoginActivity activity;

	LoginClickListener(AmiLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.userId = activity.userText.getText().toString();
		activity.password = activity.passText.getText().toString();
		AmiLoginActivity.showProgress(activity, true);
		activity.loginClient.login(activity.userId, activity.password, activity.fromBookmark);
	}
}
