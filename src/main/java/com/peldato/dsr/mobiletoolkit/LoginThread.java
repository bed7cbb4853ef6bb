/*
 * Stores the activity's login data with Java serialization in the private file login.store. The
 * map from toMap is written first, then the last login time in milliseconds, and a reader must
 * take them back in that order. Nothing is written when loginData is null, and I/O failures are
 * only printed.
 */
package com.peldato.dsr.mobiletoolkit;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 認証で得たデータとログイン日時を login.store に保存する（onResume で読み戻される）
 */
final class LoginThread implements Runnable {

	private final RecognizerIntent activity;

	LoginThread(RecognizerIntent activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loginData == null) {
			return;
		}
		ObjectOutputStream stream = null;
		try {
			stream = new ObjectOutputStream(activity.openFileOutput("login.store", Context.MODE_PRIVATE));
			stream.writeObject(activity.loginData.toMap());
			// lastLoginDate must be set whenever loginData is, or getTime throws here.
			stream.writeLong(activity.lastLoginDate.getTime());
			stream.flush();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {
				}
			}
		}
	}
}
