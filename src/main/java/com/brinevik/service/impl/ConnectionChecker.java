/*
 * Manages playback plugins. getPluginInfos fetches the server plugin list and caches a successful
 * result in a static field. The other methods filter that list by install state or channel, map
 * channel ids, and build a play Intent aimed at the matching plugin package. The Context sits in a
 * static field that only the one-argument constructor sets, so isInstalled gives false until some
 * instance has been built with a Context.
 */
package com.brinevik.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.brinevik.api.ApiClient;
import com.brinevik.constant.PlayType;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.PageResult;
import com.brinevik.model.dto.PluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放插件管理：插件列表（服务端 getPluginList）、是否已安装、按频道找插件、生成播放 Intent。
 * 构造时给的 Context 会被记住，无参构造沿用它。
 */
public class ConnectionChecker {

	/** 取插件列表的接口 */
	public static final String ACTION_PLUGIN_LIST = "getPluginList";
	/** 插件播放界面的 Intent action */
	public static final String ACTION_PLAY = "com.brinevik.plugin.action.PLAY";

	/**
	 * Shared by all instances; holds the application context when one is available, otherwise the
	 * context given.
	 */
	private static Context appContext;
	/**
	 * Null means the list is not loaded yet or was cleared, so the next call asks the server.
	 */
	private static List<PluginInfo> pluginCache;

	public ConnectionChecker() {
	}

	public ConnectionChecker(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	/** 清掉缓存的插件列表，下次重新向服务端取 */
	public static synchronized void clearCache() {
		pluginCache = null;
	}

	/** 包名为 packageName 的程序是否已安装 */
	public boolean isInstalled(String packageName) {
		// Without a context or a package name nothing can be checked, so the answer is false.
		if (appContext == null || packageName == null) {
			return false;
		}
		try {
			appContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 全部播放插件（首次从服务端取，之后用缓存） */
	public List<PluginInfo> getPluginInfos() {
		// The lock covers only reading and writing the cache, not the network call, so concurrent
		// callers can each fetch, and the last to finish sets the cache.
		synchronized (ConnectionChecker.class) {
			if (pluginCache != null) {
				// Callers get a copy, so changing it leaves the cache alone.
				return new ArrayList<PluginInfo>(pluginCache);
			}
		}
		ApiResponse response = ApiClient.get(ACTION_PLUGIN_LIST, ApiClient.params());
		// A failed request or a payload of another type gives an empty list and leaves the cache
		// unset, so the next call tries again.
		if (response == null || !(response.getData() instanceof PageResult)) {
			return new ArrayList<PluginInfo>();
		}
		List<PluginInfo> plugins = new ArrayList<PluginInfo>();
		// Items that are not PluginInfo are skipped.
		for (Object item : ((PageResult) response.getData()).getItems()) {
			if (item instanceof PluginInfo) {
				plugins.add((PluginInfo) item);
			}
		}
		synchronized (ConnectionChecker.class) {
			pluginCache = plugins;
		}
		return new ArrayList<PluginInfo>(plugins);
	}

	public List<PluginInfo> getInstalledPlugins() {
		List<PluginInfo> installed = new ArrayList<PluginInfo>();
		for (PluginInfo info : getPluginInfos()) {
			if (isInstalled(info.getPackageName())) {
				installed.add(info);
			}
		}
		return installed;
	}

	public List<PluginInfo> getUninstalledPlugins() {
		List<PluginInfo> uninstalled = new ArrayList<PluginInfo>();
		for (PluginInfo info : getPluginInfos()) {
			if (!isInstalled(info.getPackageName())) {
				uninstalled.add(info);
			}
		}
		return uninstalled;
	}

	/** 服务端频道 channelId 的插件，没有时为 null */
	public PluginInfo findPlugin(int channelId) {
		for (PluginInfo info : getPluginInfos()) {
			if (info.getChannelId() == channelId) {
				return info;
			}
		}
		return null;
	}

	/** 服务端频道编号对应的插件频道编号；没有插件时就是频道编号本身 */
	public String getLocalChannelId(int channelId) {
		PluginInfo info = findPlugin(channelId);
		// Falls back to the server id as text: channel 12 with no plugin, or with no local id,
		// gives "12".
		return info != null && info.getLocalChannelId() != null ? info.getLocalChannelId() : String.valueOf(channelId);
	}

	/** 频道 channelId 的播放插件是否已安装 */
	public boolean isPluginInstalled(int channelId) {
		PluginInfo info = findPlugin(channelId);
		return info != null && isInstalled(info.getPackageName());
	}

	/**
	 * 交给播放插件的 Intent。
	 */
	public Intent createPlayIntent(Context context, PlayType playType, String playUrl, String contentType,
			String contentId, String nextContentId, int jumpTime, int channelId, int profileId) {
		Intent intent = new Intent(ACTION_PLAY);
		PluginInfo info = findPlugin(channelId);
		// Without a known package the Intent stays implicit and resolves by ACTION_PLAY alone.
		if (info != null && info.getPackageName() != null) {
			intent.setPackage(info.getPackageName());
		}
		intent.putExtra("playType", playType.getValue());
		intent.putExtra("playUrl", playUrl);
		intent.putExtra("contentType", contentType);
		intent.putExtra("contentId", contentId);
		intent.putExtra("nextContentId", nextContentId);
		intent.putExtra("jumpTime", jumpTime);
		intent.putExtra("channelId", channelId);
		intent.putExtra("localChannelId", getLocalChannelId(channelId));
		intent.putExtra("profileId", profileId);
		// Starting from a non-Activity context needs NEW_TASK; an Activity context leaves the
		// flags unchanged.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
