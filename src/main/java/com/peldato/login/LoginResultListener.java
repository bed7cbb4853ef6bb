package com.peldato.login;

import org.json.JSONObject;

/**
 * 認証結果の通知先
 */
public interface LoginResultListener {

	/**
	 * @param result 認証サーバの応答body（応答が無いかパースできない場合はnull）
	 * @param deviceId この端末の識別子
	 */
	void onLoginResult(JSONObject result, String deviceId);
}
