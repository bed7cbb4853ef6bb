/*
 * Main-looper handler that hands every message, without checking its code, to the share activity's
 * showShareResult on the UI thread.
 */
package com.weibo.tencent.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程显示分享结果
 */
final class ShareHandler extends Handler {
	private final TencentShareActivity activity;

	ShareHandler(TencentShareActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.showShareResult(msg);
	}
}
