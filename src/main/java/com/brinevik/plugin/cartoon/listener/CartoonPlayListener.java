/*
 * Events a player view reports to its page; these are the PlayerEventListener events without the
 * player argument.
 */
package com.brinevik.plugin.cartoon.listener;

/**
 * 播放视图报告给播放页面的事件
 */
public interface CartoonPlayListener {

	void onPrepared();

	void onBufferingStart();

	void onBufferingEnd();

	/**
	 * percent is passed on as the player reported it.
	 */
	void onBufferingUpdate(int percent);

	/**
	 * @return 错误已被处理时为true
	 */
	boolean onError(int frameworkErr, int implErr);

	void onSeekComplete();

	void onCompletion();

	void onVideoSizeChanged(int width, int height);
}
