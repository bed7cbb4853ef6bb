package com.weibo.renren.view;

import android.util.Log;

/**
 * Tracker that only logs the sign-in and sign-out.
 */
public class DefaultConnectTracker implements ConnectTracker {
	@Override
	public void onLogin() {
		Log.i("ConnectButton", "renren login");
	}

	@Override
	public void onLogout() {
		Log.i("ConnectButton", "renren logout");
	}
}
