package com.melvenia.business.plugin;

import com.melvenia.android.base.bean.RecmdItem;
import com.brinevik.framwork.ActionResult;

/**
 * 插件（Q版书阅读器）向主程序要数据和下载的接口，由打开插件的页面实现；也接收打开插件过程的事件
 */
public interface PluginListener extends PluginEventListener {

	/**
	 * 取一页目录：作品（频道、作品id）、关键字、用户
	 */
	ActionResult<RecmdItem> loadPluginData(String page, String channelType, String playPage, String curInfo);

	/**
	 * 把一章加入下载队列，加入成功时返回true
	 */
	boolean openPlugin(int type, String first, String second, String third, String fourth,
			int firstValue, int secondValue, String fifth, String sixth, String seventh, String eighth);

	/**
	 * 插件的编辑状态（或列表是否为空）改变
	 */
	void notifyEmpty(boolean empty);
}
