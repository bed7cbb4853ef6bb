/*
 * All the work happens in the constructor: it reports the start, checks connectivity for online
 * play, then launches the Q-book reader activity by class name with each chapter field as an
 * intent extra. The event listener gets onPluginStart first. After that it gets onNetworkError
 * followed by onPluginCancel, or onPluginFinish after a launch, or onPluginCancel when the
 * activity cannot be found.
 */
package com.melvenia.business.plugin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenia.common.enums.PlayMode;

/**
 * 用插件播放（阅读）一章：在线播放要有网络；打开插件的页面（Q版书阅读器）并把章节交给它。
 * 过程通过PluginEventListener告诉调用的页面：开始、网络不可用、取消、完成
 */
public class PluginPlayer {

	/** Q版书阅读器 */
	public static final String QBOOK_READER = "com.lansaNia.qbook.read.QBookReadActivity";

	/**
	 * The object keeps no state, so constructing it is the whole operation; eventListener may be
	 * null.
	 */
	public PluginPlayer(Context context, int isFree, String userId, int channelId, String opusId,
			String opusName, String opusUrl, String opusWapUrl, String lastContentName, int startPage,
			String contentId, String contentName, String nextContentId, String current, int quality,
			int pluginType, PlayMode playMode, int indexId, String savePath,
			PluginEventListener eventListener, PluginListener pluginListener) {
		if (eventListener != null) {
			eventListener.onPluginStart();
		}
		// Only online mode needs a connection; any other PlayMode launches without checking.
		if (playMode == PlayMode.ONLINE && !isNetworkAvailable(context)) {
			if (eventListener != null) {
				eventListener.onNetworkError();
				eventListener.onPluginCancel();
			}
			return;
		}
		Intent intent = new Intent();
		// The class name is resolved in the caller's own package, so the reader activity has to
		// belong to this application.
		intent.setClassName(context, QBOOK_READER);
		intent.putExtra("isFree", isFree);
		intent.putExtra("userId", userId);
		intent.putExtra("channelId", channelId);
		intent.putExtra("opusId", opusId);
		intent.putExtra("opusName", opusName);
		intent.putExtra("opusUrl", opusUrl);
		intent.putExtra("opusWapUrl", opusWapUrl);
		intent.putExtra("lastContentName", lastContentName);
		intent.putExtra("startPage", startPage);
		intent.putExtra("contentId", contentId);
		intent.putExtra("contentName", contentName);
		intent.putExtra("nextContentId", nextContentId);
		intent.putExtra("current", current);
		intent.putExtra("quality", quality);
		intent.putExtra("pluginType", pluginType);
		// online is derived from playMode; every other extra is passed through as given.
		intent.putExtra("online", playMode == PlayMode.ONLINE);
		intent.putExtra("indexId", indexId);
		intent.putExtra("savePath", savePath);
		// Starting an activity from a context that is not an activity needs NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			// onPluginFinish means startActivity returned, not that the reader has loaded the
			// chapter.
			if (eventListener != null) {
				eventListener.onPluginFinish();
			}
		} catch (ActivityNotFoundException e) {
			if (eventListener != null) {
				eventListener.onPluginCancel();
			}
		}
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the absence of an active network both count as
		// offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
