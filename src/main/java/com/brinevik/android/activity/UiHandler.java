/*
 * Runs detail page UI updates on this handler's looper: re-binding the work info, or toasting text
 * sent from another thread.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

import com.brinevik.util.ToastUtil;

/**
 * 简介页的界面消息：MSG_REFRESH 重新显示作品信息，MSG_TOAST 提示 msg.obj 的文字。
 */
class UiHandler extends Handler {

	static final int MSG_REFRESH = 0;
	static final int MSG_TOAST = 1;

	private final DetailShowActivity activity;

	UiHandler(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_REFRESH:
			activity.bindCartoonInfo();
			break;
		case MSG_TOAST:
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			ToastUtil.show(activity.context, String.valueOf(msg.obj));
			break;
		default:
			// Unknown codes fall back to Handler's default handling.
			super.handleMessage(msg);
			break;
		}
	}
}
