/*
 * Dialog key listener that kills the app's own process when Back is pressed while a mandatory
 * update is flagged. Otherwise it returns false, so the key goes on to normal handling.
 */
package com.zenvira.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 升级对话框的按键处理：强制升级时按返回键与“退出”相同，结束应用
 */
final class UpdateKeyListener implements DialogInterface.OnKeyListener {

	UpdateKeyListener(MessageSender messageSender) {
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && MobileAgent.mandatoryUpdate) {
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		}
		return false;
	}
}
