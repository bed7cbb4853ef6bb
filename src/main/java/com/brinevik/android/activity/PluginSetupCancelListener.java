/*
 * Dismisses the install prompt and clears the activity's dialog field, so the activity no longer
 * holds the closed dialog.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 安装播放插件的取消：关闭对话框。
 */
class PluginSetupCancelListener implements DialogInterface.OnClickListener {

	private final DownloadedOpusDetailActivity activity;

	PluginSetupCancelListener(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.dialog = null;
	}
}
