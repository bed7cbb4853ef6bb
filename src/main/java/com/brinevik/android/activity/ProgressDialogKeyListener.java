/*
 * Closes the downloaded-theme page's network progress dialog on Back, first letting the page's
 * download controller, if one exists, react to the key.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 已下载主题页联网进度框的按键：按返回键取消联网检查并关闭进度框。
 */
class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

	private final MyDownloadedThemeActivity activity;

	ProgressDialogKeyListener(MyDownloadedThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-up of Back acts, so one press fires once; returning true consumes it, and
		// any other key returns false to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (activity.downloadController != null) {
				activity.downloadController.onBackKey();
			}
			activity.dismissProgress();
			return true;
		}
		return false;
	}
}
