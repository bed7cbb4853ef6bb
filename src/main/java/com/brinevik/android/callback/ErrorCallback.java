package com.brinevik.android.callback;

/**
 * 播放前检查的结果通知：所需的播放插件未安装（PlayCheckCallback 已提示用户），或插件装好了。
 * 界面只实现它要处理的那一个（例如提供安装）。
 */
public interface ErrorCallback {

	/** 播放插件未安装 */
	default void onPluginMissing() {
	}

	/** 播放插件已安装 */
	default void onPluginInstalled() {
	}
}
