/*
 * Separates playback from the media engine behind it, so callers depend only on this contract.
 * MediaCartoonPlayer implements it over the platform MediaPlayer, and FilePlayer narrows that for
 * local files. Positions and seeks are in milliseconds; getDuration and getCurrentPosition return
 * long even though seekTo and start take int.
 */
package com.brinevik.plugin.cartoon;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.brinevik.plugin.cartoon.listener.PlayerEventListener;

import java.io.IOException;
import java.util.Map;

/**
 * 动画播放器：设置数据源和显示面后异步准备，准备好后播放；事件通过PlayerEventListener报告
 */
public interface CartoonPlayer {

	void setPlayerEventListener(PlayerEventListener listener);

	void setAudioSessionId(int sessionId);

	int getAudioSessionId();

	void setDataSource(Context context, Uri uri) throws IOException;

	void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

	void setDisplay(SurfaceHolder holder);

	void setAudioStreamType(int streamType);

	void setScreenOnWhilePlaying(boolean screenOn);

	void prepareAsync();

	void start();

	/**
	 * 从atPos毫秒处开始播放
	 */
	void start(int atPos);

	void pause();

	void stop();

	void reset();

	void release();

	boolean isPlaying();

	long getDuration();

	long getCurrentPosition();

	void seekTo(int msec);

	/**
	 * 已缓冲的百分比
	 */
	int getBufferPercentage();

	int getVideoWidth();

	int getVideoHeight();
}
