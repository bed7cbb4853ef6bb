/*
 * Starts a password request. It stores the phone on the activity and starts a Timer that posts
 * MSG_COUNTDOWN to LoginHandler every second. It makes the server call on a new thread. The
 * non-null timer also serves as a busy flag: LoginHandler.stopCountdown clears it when the count
 * reaches zero or the request fails, and only then does the button work again.
 */
package com.brinevik.android.activity;

import android.view.View;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * “获取密码”：检查手机号，按钮进入 60 秒倒计时，后台请服务端 getPassword（phone）把密码以短信发到手机，
 * 结果交给 LoginHandler（MSG_PASSWORD_SENT / MSG_PASSWORD_FAILED）。
 */
public class GetPwdClickListener implements View.OnClickListener {

	public static final String ACTION_GET_PASSWORD = "getPassword";

	private final LoginActivity activity;

	public GetPwdClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String phone = activity.phoneEdit.getText().toString().trim();
		// A running countdown blocks repeated taps, so a second request can't start before the
		// first one ends.
		if (activity.timer != null || !activity.checkPhoneInput(phone)) {
			return;
		}
		activity.phone = phone;
		activity.countdown = 60;
		activity.getPwdButton.setEnabled(false);
		// The label shows 60 at once; the first tick comes after one second, and LoginHandler
		// lowers the count to 59.
		activity.getPwdButton.setText(activity.getPwdLabel + "(" + activity.countdown + ")");
		activity.timer = new Timer();
		activity.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so all UI changes go through the
				// main-looper handler.
				activity.handler.sendEmptyMessage(LoginHandler.MSG_COUNTDOWN);
			}
		}, 1000, 1000);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiResponse response = ApiClient.post(ACTION_GET_PASSWORD, ApiClient.params("phone", phone));
				// A null response counts as failure. The server's message, when present, travels
				// in msg.obj for the toast.
				boolean ok = response != null && response.isSuccess();
				activity.handler.sendMessage(activity.handler.obtainMessage(
						ok ? LoginHandler.MSG_PASSWORD_SENT : LoginHandler.MSG_PASSWORD_FAILED,
						response != null ? response.getMessage() : null));
			}
		}).start();
	}
}
