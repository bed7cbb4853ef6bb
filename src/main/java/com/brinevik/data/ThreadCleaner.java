/*
 * Stops and then releases the DetailPlayer singleton, doing nothing when there is none.
 */
package com.brinevik.data;

import com.brinevik.android.core.DetailPlayer;

/**
 * 退出时停止仍在进行的播放/下载地址请求。
 */
public class ThreadCleaner {

	public static void clear() {
		DetailPlayer player = DetailPlayer.getInstance();
		if (player != null) {
			player.stop();
			player.release();
		}
	}
}
