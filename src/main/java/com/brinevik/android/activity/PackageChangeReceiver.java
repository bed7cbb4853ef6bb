/*
 * Turns package add and remove broadcasts into plugin-installed and plugin-missing calls on the
 * ErrorCallback host. The base helper is given the actions and schemes to filter on.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;

import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.android.callback.ErrorCallback;

import java.util.List;

/**
 * 播放插件的安装与卸载（PACKAGE_ADDED / PACKAGE_REMOVED，数据 scheme 为 package）：
 * 通知分集页（普通与原创）插件已装好或已缺失。
 */
class PackageChangeReceiver extends BroadcastReceiverHelper {

	private final ErrorCallback host;

	PackageChangeReceiver(ErrorCallback host, Context context, List<String> actions, List<String> schemes) {
		super(context, actions, schemes);
		this.host = host;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		// A null host turns every broadcast into a no-op, and other actions are ignored as well.
		if (host == null) {
			return;
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			host.onPluginInstalled();
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			host.onPluginMissing();
		}
	}
}
