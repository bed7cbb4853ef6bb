/*
 * Acts on the message that says the plugin download URL is ready. The URL is read from the static
 * DownloadedOpusDetailActivity.downloadUrl, not from the message. It opens the URL with
 * ACTION_VIEW and shows a toast when no app can handle it.
 */
package com.brinevik.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 下载明细页的消息：0 表示播放插件的下载地址已取到（DownloadedOpusDetailActivity.downloadUrl），
 * 交给系统下载安装包。
 */
class DetailHandler extends Handler {

	static final int MSG_PLUGIN_URL = 0;

	private final DownloadedOpusDetailActivity activity;

	DetailHandler(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is left to the base Handler.
		if (msg.what != MSG_PLUGIN_URL) {
			super.handleMessage(msg);
			return;
		}
		String url = DownloadedOpusDetailActivity.downloadUrl;
		// A null or empty URL means there is nothing to open, so the message is dropped silently.
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.toast_plugin_no_setup, Toast.LENGTH_SHORT).show();
		}
	}
}
