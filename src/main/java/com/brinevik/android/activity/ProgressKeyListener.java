/*
 * Lets Back close the main screen's network progress dialog through the activity's own dismiss
 * method.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 主界面联网进度框的按键：按返回键关闭进度框。
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {

	private final MainActivity activity;

	ProgressKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on key-up handles each press once; true consumes it, false leaves other keys
		// to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.dismissProgress();
			return true;
		}
		return false;
	}
}
