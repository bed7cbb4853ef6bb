/*
 * Each callback has an empty default, so implementers override only the events they need.
 */
package com.melvenia.business.plugin;

/**
 * 打开插件（阅读器、播放器）过程的回调：开始、取消（或失败）、完成、网络不可用。
 * 页面在打开插件时置忙，取消或完成后解除
 */
public interface PluginEventListener {

	default void onPluginStart() {
	}

	default void onPluginCancel() {
	}

	default void onPluginFinish() {
	}

	default void onNetworkError() {
	}
}
