/*
 * Meant for a background thread. It reads the device's ANDROID_ID and runs nativeLogin with the
 * credentials, API url and save flag held by the AmiLogin. The parsed reply goes into
 * login.response and is handed with the id to the listener, if any.
 */
package com.peldato.login;

import android.provider.Settings;

/**
 * 別スレッドでネイティブログインを行い、結果をリスナに渡す
 */
final class LoginThreadTask implements Runnable {

	private final AmiLogin login;

	LoginThreadTask(AmiLogin login) {
		this.login = login;
	}

	@Override
	public void run() {
		String deviceId = null;
		try {
			deviceId = Settings.Secure.getString(login.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String result = null;
		try {
			// An UnsatisfiedLinkError leaves result null, so the listener receives a null
			// response.
			result = login.nativeLogin(login.username, login.password, login.apiUrl, login.saveCredentials);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		login.response = result == null ? null : AmiLogin.parseResponse(result);
		if (login.listener != null) {
			login.listener.onLoginResult(login.response, deviceId);
		}
	}
}
