/*
 * Events a CartoonPlayer reports to its listener. Each callback carries the player that raised it,
 * so one listener can serve several players.
 */
package com.brinevik.plugin.cartoon.listener;

import com.brinevik.plugin.cartoon.CartoonPlayer;

/**
 * 播放器的事件
 */
public interface PlayerEventListener {

	void onPrepared(CartoonPlayer mp);

	void onBufferingStart(CartoonPlayer mp);

	void onBufferingEnd(CartoonPlayer mp);

	void onBufferingUpdate(CartoonPlayer mp, int percent);

	/**
	 * @return 错误已被处理时为true
	 */
	boolean onError(CartoonPlayer mp, int frameworkErr, int implErr);

	void onSeekComplete(CartoonPlayer mp);

	void onCompletion(CartoonPlayer mp);

	void onVideoSizeChanged(CartoonPlayer mp, int width, int height);
}
