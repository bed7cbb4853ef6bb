/*
 * Consumes the back key on the progress dialog. It cancels the pending check through
 * downloadManager when there is one and dismisses the dialog. Other keys return false and get the
 * dialog's default handling.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 无下载页联网进度框的按键：按返回键取消联网检查并关闭进度框。
 */
class DialogKeyListener implements DialogInterface.OnKeyListener {

	private final NoDownload activity;

	DialogKeyListener(NoDownload activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acting only on key-up means one back press triggers this once, not once for down and
		// once for up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (activity.downloadManager != null) {
				activity.downloadManager.onBackKey();
			}
			activity.dismissProgress();
			return true;
		}
		return false;
	}
}
