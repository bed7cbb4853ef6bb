/*
 * Reloads the plugin screen's lists whenever the helper delivers a package change, logging the
 * action and data first.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;

import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;
import com.brinevik.framwork.util.Logger;

import java.util.List;

/**
 * 插件管理界面的安装、卸载广播（PACKAGE_ADDED / PACKAGE_REMOVED）：重新加载两个插件列表。
 */
public class PluginReceiver extends BroadcastReceiverHelper {

	private final PluginActivity activity;

	public PluginReceiver(PluginActivity activity, Context context, List<String> actions, List<String> schemes) {
		super(context, actions, schemes);
		this.activity = activity;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		Logger.debug("plugin", "package changed:" + intent.getAction() + " " + intent.getDataString());
		// A finishing activity is skipped, so lists are not rebuilt for a screen that is closing.
		if (!activity.isFinishing()) {
			activity.loadPlugins();
		}
	}
}
