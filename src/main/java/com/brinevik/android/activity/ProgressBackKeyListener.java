package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.brinevik.android.core.AppSession;

/**
 * 下载页联网进度框的按键：按返回键取消联网检查（页面的presenter）并关闭进度框。
 */
abstract class ProgressBackKeyListener implements DialogInterface.OnKeyListener {

	/** The page's session that runs the network check, or null when none runs. */
	protected abstract AppSession presenter();

	/** Closes the page's progress dialog. */
	protected abstract void dismissProgress();

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			AppSession presenter = presenter();
			if (presenter != null) {
				presenter.onBackKey();
			}
			dismissProgress();
			return true;
		}
		return false;
	}
}
