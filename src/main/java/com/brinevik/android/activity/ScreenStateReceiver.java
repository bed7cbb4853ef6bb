/*
 * Sets MySpaceActivity's skipReload flag when the screen turns off.
 */
package com.brinevik.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 屏幕关闭时记下不必重新加载：亮屏回到我的空间时跳过一次 onResume 的加载。
 */
class ScreenStateReceiver extends BroadcastReceiver {

	private final MySpaceActivity activity;

	ScreenStateReceiver(MySpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other broadcast leaves the flag as it is, and nothing in this receiver ever clears
		// it.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.skipReload = true;
		}
	}
}
