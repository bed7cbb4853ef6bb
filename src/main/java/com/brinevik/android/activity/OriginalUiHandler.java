/*
 * Receives OriginalDataRunnable's result on the UI thread and reports it through loadListener.
 * Each known code ends in exactly one listener call.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 原创简介页的界面消息：封面取到时显示封面，之后通知加载结果（loadListener）。
 */
class OriginalUiHandler extends Handler {

	static final int MSG_COVER_LOADED = 0;
	static final int MSG_COVER_FAILED = 1;

	private final DetailShowOriginalActivity activity;

	OriginalUiHandler(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_COVER_LOADED:
			// A loaded message still reports completion when no drawable was stored, and the
			// placeholder stays.
			if (activity.coverDrawable != null) {
				activity.detailImage.setImageDrawable(activity.coverDrawable);
			}
			activity.loadListener.onLoadComplete();
			break;
		case MSG_COVER_FAILED:
			activity.loadListener.onLoadFailed();
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
