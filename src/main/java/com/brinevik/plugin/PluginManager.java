/*
 * Shares one static name across the process. Both accessors synchronize on the class, so a read
 * sees the latest write.
 */
package com.brinevik.plugin;

/**
 * 记下正在下载安装的播放插件名称，供安装完成后识别是哪一个插件。
 */
public class PluginManager {

	private static String currentPlugin;

	private PluginManager() {
	}

	public static synchronized void setCurrentPlugin(String name) {
		currentPlugin = name;
	}

	public static synchronized String getCurrentPlugin() {
		return currentPlugin;
	}
}
