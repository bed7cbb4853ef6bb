/*
 * Runs the checks before playback once an address is known. Online playback needs a connection,
 * and the plugin for the channel must be installed. When all checks pass, it builds the plugin's
 * play intent through ConnectionChecker, adds the work id and position, and starts it. A missing
 * plugin, or an intent that no activity can handle, shows a toast and notifies the ErrorCallback.
 */
package com.brinevik.android.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.callback.ErrorCallback;
import com.brinevik.constant.PlayType;
import com.brinevik.service.impl.ConnectionChecker;

/**
 * 播放前的检查（PlayUrlTask 取得地址后调用）：在线播放须联网；频道的播放插件须已安装，
 * 未安装时通知 ErrorCallback.onPluginMissing；都满足时把地址交给插件播放。
 */
public class PlayCheckCallback {

	private final Context context;
	private final String channelId;
	private final String opusId;
	private final String title;
	private final boolean connected;
	private final int profileId;
	private final ErrorCallback errorCallback;
	private final boolean local;

	public PlayCheckCallback(Context context, String channelId, String opusId, String title,
			boolean connected, int profileId, ErrorCallback errorCallback, boolean local) {
		this.context = context;
		this.channelId = channelId;
		this.opusId = opusId;
		this.title = title;
		this.connected = connected;
		this.profileId = profileId;
		this.errorCallback = errorCallback;
		this.local = local;
	}

	/** 播放已下载的文件（不须联网） */
	public boolean isLocal() {
		return local;
	}

	/** 取得播放地址 */
	public void onPlayUrl(String playUrl, String contentId, int jumpTime, int position) {
		// Local playback skips the connection check; online playback without a connection shows a
		// toast and stops.
		if (!local && !connected) {
			Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
			return;
		}
		// A non-numeric channelId becomes 0, and that value is used for the plugin check and the
		// intent.
		int channel = parseChannel();
		ConnectionChecker checker = new ConnectionChecker(context);
		// When the plugin is missing, no intent is built.
		if (!checker.isPluginInstalled(channel)) {
			notifyPluginMissing();
			return;
		}
		// The play type follows the local flag; opusId and position are added as extras after the
		// checker has built the intent.
		Intent intent = checker.createPlayIntent(context, local ? PlayType.LOCAL : PlayType.ONLINE, playUrl, title,
				contentId, "", jumpTime, channel, profileId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("position", position);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			notifyPluginMissing();
		}
	}

	private void notifyPluginMissing() {
		Toast.makeText(context, R.string.plugin_missing, Toast.LENGTH_SHORT).show();
		if (errorCallback != null) {
			errorCallback.onPluginMissing();
		}
	}

	/** 没有取得播放地址 */
	public void onPlayUrlFailed(String title) {
		// Only a fixed toast message is shown.
		Toast.makeText(context, R.string.play_url_failed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * For example, "3" gives 3, while "abc" or null gives 0.
	 */
	private int parseChannel() {
		try {
			return Integer.parseInt(channelId);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
