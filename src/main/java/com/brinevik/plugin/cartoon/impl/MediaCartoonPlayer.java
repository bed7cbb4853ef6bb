/*
 * Wraps one platform MediaPlayer created with the object and forwards each CartoonPlayer call to
 * it. The constructor registers seven MediaPlayer callbacks once. Each callback reads the listener
 * field when it fires, so the listener can be set or replaced after construction and no callback
 * reaches a null listener. The buffering percent is cached in a field because MediaPlayer has no
 * getter for it. Subclasses supply the header-taking setDataSource, the one interface method not
 * implemented here.
 */
package com.brinevik.plugin.cartoon.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.brinevik.plugin.cartoon.CartoonPlayer;
import com.brinevik.plugin.cartoon.listener.PlayerEventListener;

import java.io.IOException;

/**
 * 用系统MediaPlayer播放的播放器：把MediaPlayer的回调转成PlayerEventListener的事件
 */
abstract class MediaCartoonPlayer implements CartoonPlayer {

	/**
	 * Created with the object and never replaced. After release, calls into it fail, so playing
	 * again needs a new player object.
	 */
	protected final MediaPlayer mediaPlayer = new MediaPlayer();
	private PlayerEventListener listener;
	/**
	 * Last percent from onBufferingUpdate; it is 0 before any update and after reset.
	 */
	private int bufferPercentage = 0;

	MediaCartoonPlayer() {
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (listener != null) {
					listener.onPrepared(MediaCartoonPlayer.this);
				}
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Cached even when no listener is set, so getBufferPercentage stays current either
				// way.
				bufferPercentage = percent;
				if (listener != null) {
					listener.onBufferingUpdate(MediaCartoonPlayer.this, percent);
				}
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				// Returning false tells MediaPlayer the info was not handled. Only buffering start
				// and end are reported as handled.
				if (listener == null) {
					return false;
				}
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					listener.onBufferingStart(MediaCartoonPlayer.this);
					return true;
				}
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					listener.onBufferingEnd(MediaCartoonPlayer.this);
					return true;
				}
				return false;
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Without a listener this returns false, which makes MediaPlayer call onCompletion
				// after the error. With a listener, the listener's return value decides.
				return listener != null && listener.onError(MediaCartoonPlayer.this, what, extra);
			}
		});
		mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				if (listener != null) {
					listener.onSeekComplete(MediaCartoonPlayer.this);
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (listener != null) {
					listener.onCompletion(MediaCartoonPlayer.this);
				}
			}
		});
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (listener != null) {
					listener.onVideoSizeChanged(MediaCartoonPlayer.this, width, height);
				}
			}
		});
	}

	@Override
	public void setPlayerEventListener(PlayerEventListener listener) {
		this.listener = listener;
	}

	@Override
	public void setAudioSessionId(int sessionId) {
		mediaPlayer.setAudioSessionId(sessionId);
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		mediaPlayer.setDataSource(context, uri);
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setAudioStreamType(int streamType) {
		mediaPlayer.setAudioStreamType(streamType);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void prepareAsync() {
		mediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		mediaPlayer.start();
	}

	@Override
	public void start(int atPos) {
		// The seek is issued before start so that playback begins at atPos milliseconds rather
		// than at the current position.
		mediaPlayer.seekTo(atPos);
		mediaPlayer.start();
	}

	@Override
	public void pause() {
		mediaPlayer.pause();
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
	}

	@Override
	public void reset() {
		// Cleared on reset so a new source does not report the previous source's buffer level
		// before its first update.
		bufferPercentage = 0;
		mediaPlayer.reset();
	}

	@Override
	public void release() {
		// Cleared before release so that any callback arriving during or after release finds no
		// listener.
		listener = null;
		mediaPlayer.release();
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public long getDuration() {
		// MediaPlayer returns int milliseconds, which are widened here to long. When no duration
		// is available, such as for live streaming content, the value is -1.
		return mediaPlayer.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int msec) {
		mediaPlayer.seekTo(msec);
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}
}
