/*
 * Back button for column screens: when hosted inside another activity it acts as a Back key press,
 * otherwise it closes its own screen.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * 栏目页面标题栏回退按钮：嵌在频道界面里时把返回键交给频道界面，单独打开时关闭自己。
 */
class ThemeBackListener implements View.OnClickListener {

	private final Activity activity;

	ThemeBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Activity parent = activity.getParent();
		if (parent != null) {
			// Builds a Back key-down and hands it to the parent so the parent's back handling
			// runs; only the down event is sent.
			parent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} else {
			// A standalone screen just finishes.
			activity.finish();
		}
	}
}
