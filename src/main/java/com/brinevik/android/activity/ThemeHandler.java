/*
 * Completes a theme recommendation load on this handler's looper by hiding the loading view and
 * binding the topic list.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 主题推荐页的界面线程消息：1000 表示选中分类的专题已取到，隐藏等待视图并绑定专题列表。
 */
class ThemeHandler extends Handler {

	private final ThemeNew2Activity activity;

	ThemeHandler(ThemeNew2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading view is hidden before binding; other codes are ignored.
		if (msg.what == 1000) {
			activity.hideLoading();
			activity.bindThemeList();
		}
	}
}
