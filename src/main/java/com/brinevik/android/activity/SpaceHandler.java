/*
 * Routes MSG_RELOAD to MySpaceActivity.onReload on this handler's looper.
 */
package com.brinevik.android.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 我的空间的消息：MSG_RELOAD 重新加载空间栏目。
 */
class SpaceHandler extends Handler {

	/**
	 * Zero is the only code handled here.
	 */
	static final int MSG_RELOAD = 0;

	private final MySpaceActivity activity;

	SpaceHandler(MySpaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_RELOAD) {
			activity.onReload();
		} else {
			// Other codes go to Handler's default handling, which does nothing.
			super.handleMessage(msg);
		}
	}
}
