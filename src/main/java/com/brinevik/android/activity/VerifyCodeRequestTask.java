/*
 * Runs on a background thread to ask the server for an SMS code. It marks the activity busy,
 * records the request type and posts phone and type to the getVerifyCode action. It then sends the
 * activity's handler a sent or failed message, with the type in arg1 and the server's message as
 * obj.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;

/**
 * 后台向服务端 getVerifyCode（phone、type：1 注册、2 找回密码）请求短信验证码，
 * 结果交给 LoginHandler（MSG_VERIFY_CODE_SENT / MSG_VERIFY_CODE_FAILED）。
 */
public class VerifyCodeRequestTask implements Runnable {

	public static final String ACTION_VERIFY_CODE = "getVerifyCode";

	private final LoginActivity activity;
	private final int requestCode;

	public VerifyCodeRequestTask(LoginActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void run() {
		activity.isBusy = true;
		activity.pendingType = requestCode;
		ApiResponse response = ApiClient.post(ACTION_VERIFY_CODE,
				ApiClient.params("phone", activity.phone, "type", requestCode));
		// A null response counts as failure and also leaves obj null.
		boolean ok = response != null && response.isSuccess();
		activity.handler.sendMessage(activity.handler.obtainMessage(
				ok ? LoginHandler.MSG_VERIFY_CODE_SENT : LoginHandler.MSG_VERIFY_CODE_FAILED, requestCode, 0,
				response != null ? response.getMessage() : null));
	}
}
