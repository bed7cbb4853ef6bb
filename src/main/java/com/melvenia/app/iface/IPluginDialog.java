package com.melvenia.app.iface;

/**
 * 插件详情框的按钮回调：pkg 为插件包名，version 为显示的版本
 */
public interface IPluginDialog {
	void OnClickListener(String pkg, String version);
}
