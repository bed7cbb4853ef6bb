/*
 * Submits the entered code, a type and a hashed password to the server, then reports the outcome
 * to LoginActivity's handler.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ApiClient;
import com.brinevik.framwork.encrypt.Md5Util;
import com.brinevik.model.dto.ApiResponse;

/**
 * 后台向服务端 confirmVerifyCode 提交验证码（phone、code、type，以及要设的密码 password 与其加密方式 pwdType）：
 * type 1 注册新用户，type 2 把密码改为输入的密码。结果交给 LoginHandler（MSG_CODE_CONFIRMED / MSG_CODE_CONFIRM_FAILED）。
 */
public class VerifyCodeConfirmTask implements Runnable {

	public static final String ACTION_CONFIRM_CODE = "confirmVerifyCode";

	private final LoginActivity activity;
	private final String code;

	public VerifyCodeConfirmTask(LoginActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// Set on the thread running this task, before the request is sent.
		activity.isBusy = true;
		// With no pending type, 1 is sent.
		int type = activity.pendingType != null ? activity.pendingType : 1;
		// A null or empty password is sent as an empty string; otherwise its MD5 hash is sent
		// instead of the raw text.
		String password = activity.password == null || activity.password.length() == 0 ? ""
				: Md5Util.md5(activity.password);
		ApiResponse response = ApiClient.post(ACTION_CONFIRM_CODE, ApiClient.params("phone", activity.phone,
				"code", code, "type", type, "password", password, "pwdType", activity.encryptionType));
		// A null response counts as failure.
		boolean ok = response != null && response.isSuccess();
		// The server's message, or null with no response, goes in msg.obj for either outcome, and
		// the handler delivers it on its own looper.
		activity.handler.sendMessage(activity.handler.obtainMessage(
				ok ? LoginHandler.MSG_CODE_CONFIRMED : LoginHandler.MSG_CODE_CONFIRM_FAILED,
				response != null ? response.getMessage() : null));
	}
}
