package com.brinevik.android.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 下载明细页联网进度框的按键：按返回键取消联网检查并关闭进度框。
 */
class OpusDetailProgressKeyListener implements DialogInterface.OnKeyListener {

	private final DownloadedOpusDetailActivity activity;

	OpusDetailProgressKeyListener(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (activity.presenter != null) {
				activity.presenter.onBackKey();
			}
			activity.dismissProgress();
			return true;
		}
		return false;
	}
}
