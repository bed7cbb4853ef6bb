/*
 * Closes the prompt, then replaces the activity's presenter with a session bound to it and starts
 * connecting. The back-key listener cancels through this same presenter.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

import com.brinevik.android.core.AppSession;

/**
 * 安装播放插件的确认：联网检查，成功后 onNetworkSuccess 取插件下载地址。
 */
class PluginSetupConfirmListener implements DialogInterface.OnClickListener {

	private final DownloadedOpusDetailActivity activity;

	PluginSetupConfirmListener(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.presenter = AppSession.getInstance(activity, activity);
		activity.presenter.connect();
	}
}
