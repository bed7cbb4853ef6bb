/*
 * Mirrors the playback calls of CartoonPlayer at the view level but takes the address as a String
 * and adds layout control. Times are in milliseconds, and events go to a CartoonPlayListener
 * rather than a PlayerEventListener.
 */
package com.brinevik.plugin.cartoon;

import com.brinevik.plugin.cartoon.listener.CartoonPlayListener;

/**
 * 播放动画的视图：设置地址后播放、暂停、跳转，按视频大小和是否全屏布局
 */
public interface VideoDisplay {

	void setUri(String url);

	void setOnCartoonPlayListener(CartoonPlayListener listener);

	void start();

	/**
	 * 从atPos毫秒处开始播放
	 */
	void start(int atPos);

	void pause();

	void seekTo(int msec);

	boolean isPlaying();

	boolean canPause();

	long getDuration();

	long getCurrentPosition();

	/**
	 * 播放器是否可用（已准备好）
	 */
	boolean isAvailable();

	void stopPlayback();

	void release();

	void setFullScreen(boolean fullScreen);

	/**
	 * 按新的视频大小重新布局（宽为0时只改全屏设置）
	 */
	void updateLayout(boolean isFullScreen, int videoWidth, int videoHeight);
}
