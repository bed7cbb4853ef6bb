/*
 * Checks the input and then either waits for the network or logs in on a worker thread. isBusy
 * blocks repeated taps from the moment a request or network wait starts until LoginHandler handles
 * the outcome. onClick never reads its view argument, so LoginHandler can call it with null when
 * the network becomes ready. The password is sent as its MD5 hash, with activity.encryptionType as
 * pwdType.
 */
package com.brinevik.android.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.brinevik.android.R;
import com.brinevik.api.ApiClient;
import com.brinevik.framwork.encrypt.Md5Util;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.plugin.utils.NetworkUtils;
import com.brinevik.service.impl.LoginService;

/**
 * 登录：检查手机号与密码，未联网时先等网络（ConnectNetworkThread，联网后再次登录），
 * 否则后台向服务端 login（phone、password 的 MD5、pwdType）登录，成功时记下用户编号，
 * 结果交给 LoginHandler（MSG_LOGIN_SUCCESS / MSG_LOGIN_FAILED）。
 */
public class LoginClickListener implements View.OnClickListener {

	public static final String ACTION_LOGIN = "login";

	private final LoginActivity activity;

	public LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A login or network wait is already under way, so this tap is ignored.
		if (activity.isBusy) {
			return;
		}
		final String phone = activity.phoneEdit.getText().toString().trim();
		final String password = activity.pwdEdit.getText().toString().trim();
		if (!activity.checkPhoneInput(phone)) {
			return;
		}
		if (password.length() == 0) {
			Toast.makeText(activity, R.string.toast_empty_password, Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored on the activity because LoginHandler reuses phone, in the verify hint and to
		// refill phoneEdit.
		activity.phone = phone;
		activity.password = password;
		if (!NetworkUtils.isConnected()) {
			// Set before waiting so taps are ignored meanwhile; LoginHandler clears it on
			// MSG_NETWORK_FAILED.
			activity.isBusy = true;
			activity.waitForNetwork();
			return;
		}
		activity.isBusy = true;
		// LoginHandler dismisses this dialog on any outcome message other than a countdown tick.
		activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.login_title),
				activity.getString(R.string.dm_wait_prompt_for_login));
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiResponse response = ApiClient.post(ACTION_LOGIN, ApiClient.params("phone", phone, "password",
						Md5Util.md5(password), "pwdType", activity.encryptionType));
				// Success needs both isSuccess and a non-empty user id, so a success reply with no
				// id is reported as a failure.
				String userId = response != null && response.isSuccess() ? userIdOf(response.getData()) : null;
				if (userId != null && userId.length() > 0) {
					((LoginService) activity.loginService).saveUserId(userId);
					activity.handler.sendMessage(activity.handler.obtainMessage(LoginHandler.MSG_LOGIN_SUCCESS,
							response.getMessage()));
				} else {
					// The response can be null on this branch, so its message is read only when
					// there is one.
					activity.handler.sendMessage(activity.handler.obtainMessage(LoginHandler.MSG_LOGIN_FAILED,
							response != null ? response.getMessage() : null));
				}
			}
		}).start();
	}

	/** 应答中的用户编号：data 为 {"userId":...} 或编号本身 */
	static String userIdOf(Object data) {
		// With a JSONObject, a missing userId key gives null, and the caller treats that as
		// failure.
		if (data instanceof JSONObject) {
			return ((JSONObject) data).getString("userId");
		}
		// Any other non-null data becomes its string form; for example, the number 42 becomes
		// "42".
		return data != null ? String.valueOf(data) : null;
	}
}
