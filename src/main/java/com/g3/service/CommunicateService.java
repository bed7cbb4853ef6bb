/*
 * Bound service that creates one CommunicateBinder holding this service in its constructor. Every
 * onBind call returns that same instance.
 */
package com.g3.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CommunicateService extends Service {
	private final String tag = "CommunicateService";
	private CommunicateBinder binder;

	public CommunicateService() {
		binder = new CommunicateBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

}
