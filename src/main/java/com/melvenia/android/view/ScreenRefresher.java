/*
 * Runs a reload callback on the main thread once a second while the screen is shown. onScreenState
 * starts or stops the cycle from the screen state values, and stop ends it.
 */
package com.melvenia.android.view;

import android.os.Handler;
import android.os.Looper;

/**
 * 下载列表页的定时刷新：页面显示（40018带40019）后每秒重取一次列表，页面隐藏（40018带40020）或释放时停止
 */
final class ScreenRefresher {

	/** 页面显示状态的通知，值为SCREEN_SHOWN或SCREEN_HIDDEN */
	static final int ACTION_SCREEN_STATE = 40018;
	private static final int SCREEN_SHOWN = 40019;
	private static final int SCREEN_HIDDEN = 40020;
	private static final long REFRESH_INTERVAL = 1000;

	private final Handler refreshHandler = new Handler(Looper.getMainLooper());
	private final Runnable reload;
	private boolean refreshing = false;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// The flag check ends the cycle even if a post was already queued when stop ran;
			// otherwise reload runs and the task reposts itself.
			if (refreshing) {
				reload.run();
				refreshHandler.postDelayed(this, REFRESH_INTERVAL);
			}
		}
	};

	ScreenRefresher(Runnable reload) {
		this.reload = reload;
	}

	/**
	 * 40018的值：显示时开始刷新（已在刷新则不变），隐藏时停止
	 */
	void onScreenState(Object state) {
		// Only a boxed Integer equal to the constant matches. A show while already refreshing
		// changes nothing, and the first reload comes one interval later.
		if (Integer.valueOf(SCREEN_SHOWN).equals(state) && !refreshing) {
			refreshing = true;
			refreshHandler.postDelayed(refresh, REFRESH_INTERVAL);
		} else if (Integer.valueOf(SCREEN_HIDDEN).equals(state)) {
			stop();
		}
	}

	void stop() {
		refreshing = false;
		refreshHandler.removeCallbacks(refresh);
	}
}
