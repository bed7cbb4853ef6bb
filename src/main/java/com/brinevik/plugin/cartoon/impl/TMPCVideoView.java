/*
 * Plays a URI with a FilePlayer on a surface-backed view, tracking the player's actual state and
 * the caller's requested state. Unlike CartoonVideoView, it always uses FilePlayer, passes no
 * headers, keeps no audio session and stores no buffer percentage. setUri opens a player and
 * prepares it asynchronously. onPrepared applies only a pending pause, and starting is left to
 * surfaceChanged, which calls start or start(pos) whenever playback is requested and the player is
 * not already playing. surfaceHolder is only recorded, never handed to the player, and start and
 * seekTo check it separately because isInPlaybackState does not.
 */
package com.brinevik.plugin.cartoon.impl;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.brinevik.framwork.util.Logger;
import com.brinevik.plugin.cartoon.CartoonPlayer;
import com.brinevik.plugin.cartoon.listener.CartoonPlayListener;
import com.brinevik.plugin.cartoon.listener.PlayerEventListener;

import java.io.IOException;
import java.util.Map;

/**
 * 可视化的播放器组件. 用于简单处理播放逻辑
 * 
 */
public class TMPCVideoView extends BaseVideoView {
	
	private String tag = "TMPCVideoView";

	// all possible internal states
	private int currentState = 0; // 0: idle, 1: preparing, 2: prepared, 3:
									// playing, 4: paused, 5: playbackcomplete

	private int targetState = 0; // 0: stopped, 3: start, 4: pause, 5: complete

	private Uri uri;
	private Map<String, String> headers;
	private SurfaceHolder surfaceHolder = null;
	private CartoonPlayer player = null; // 媒体播放器

	// 定义获取播放器状态标识符
	private boolean canPauseFlag = true;
	private boolean canSeekBackwardFlag = true;
	private boolean canSeekForwardFlag = true;

	// 准备好时貌似要定位的某一个视频的播放位置。
	private int seekWhenPrepared;

	// 播放器监听器
	private CartoonPlayListener playListener;

	public TMPCVideoView(Context context) {
		super(context);
		initVideoView();
	}

	public TMPCVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(TMPCVideoView.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		if (Build.VERSION.SDK_INT >= 14) {
			info.setClassName(TMPCVideoView.class.getName());
		}
	}

	/**
	 * 初始化 video view
	 */
	private void initVideoView() {
		// Push-buffer surfaces are requested here only below SDK 11.
		if (Build.VERSION.SDK_INT < 11) {
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// The callback is what sets surfaceHolder, which start and seekTo require.
		getHolder().addCallback(surfaceCallback);

		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		targetState = 0;
	}

	/**
	 * 设置url路径
	 */
	private void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}

	/**
	 * 设置uri
	 */
	private void setVideoURI(Uri uri) {
		setVideoSource(uri, null);
	}

	/**
	 * 设置视频源
	 * 
	 * @param uri
	 *            视频地址
	 * @param headers
	 *            header的数据，播放器没用到
	 */
	private void setVideoSource(Uri uri, Map<String, String> headers) {
		this.uri = uri;
		this.headers = headers;
		// The pending seek and the stored video size both start from zero for each new source.
		seekWhenPrepared = 0;
		videoWidth = 0;
		videoHeight = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	/**
	 * 释放播放器资源
	 */
	@Override
	public void stopPlayback() {
		// Does nothing without a player; otherwise it stops, releases and resets both states to 0.
		if (player != null) {
			player.stop();
			player.release();
			player = null;

			currentState = 0;
			targetState = 0;
		}
	}

	/**
	 * 打开通道
	 */
	private void openVideo() {
		Logger.log(tag, "openVideo, holder=" + surfaceHolder);
		if (uri == null) {
			// 没有url不可播放
			return;
		}

		// 音乐播放器快速回复暂停
		Intent i = new Intent("com.android.music.musicservicecommand");
		i.putExtra("command", "pause");
		getContext().sendBroadcast(i);

		// 先移除旧的通道
		stopPlayer(false);

		try {
			// 创建Mediaplayer
			player = new FilePlayer();

			// Every source, whatever its scheme, is opened with a FilePlayer.
			player.setPlayerEventListener(playerListener);

			// 通过URI打开通道
			player.setDataSource(getContext(), uri);

			try {
				// getHolder() is used instead of surfaceHolder, so the display is attached even
				// before surfaceCreated has fired.
				player.setDisplay(getHolder());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 开始准备播放工作
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setScreenOnWhilePlaying(true);
			// Returns at once; onPrepared or onError arrives later.
			player.prepareAsync();

			// 标识状态为准备中
			currentState = 1;

		} catch (IOException ex) {
			Log.w(tag, "Unable to open content: " + uri, ex);
			// A failed open leaves both states at -1 and reports through playerListener.onError,
			// which forwards the error to playListener.
			currentState = -1;
			targetState = -1;
			playerListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		} catch (IllegalArgumentException ex) {
			Log.w(tag, "Unable to open content: " + uri, ex);
			currentState = -1;
			targetState = -1;
			playerListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
	}

	/**
	 * 移除通道
	 */
	@Override
	public void release() {
		stopPlayer(true);
	}

	/**
	 * openVideo passes false, keeping a start or pause that was requested before the reopen.
	 */
	private void stopPlayer(boolean clearUri) {
		if (player != null) {
			player.reset();
			player.release();
			player = null;
			currentState = 0;
			if (clearUri) {
				targetState = 0;
			}
		}
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void setUri(String url) {
		setVideoPath(url);
	}

	@Override
	public void setOnCartoonPlayListener(CartoonPlayListener listener) {
		playListener = listener;
	}

	@Override
	public void start() {
		// Requires a created surface as well; otherwise only the request is kept, and
		// surfaceChanged starts playback later.
		if (isInPlaybackState() && surfaceHolder != null) {
			currentState = 3;
			player.start();
		}
		targetState = 3;
	}

	@Override
	public void start(int atPos) {
		// Without a surface or a ready player the position is queued, and surfaceChanged later
		// passes it straight to start(pos).
		if (isInPlaybackState() && surfaceHolder != null) {
			currentState = 3;
			seekWhenPrepared = 0;
			player.start(atPos);
		} else {
			seekWhenPrepared = atPos;
		}
		targetState = 3;
	}

	@Override
	public void pause() {
		// There is no isPlaying check, so this also pauses a prepared but unstarted player.
		// onPrepared relies on that when a pause was requested.
		if (isInPlaybackState()) {
			currentState = 4;
			player.pause();
		}
		targetState = 4;
	}

	@Override
	public long getDuration() {
		if (isInPlaybackState()) {
			return player.getDuration();
		}

		// -1 is returned when there is no player, the player is idle or it has failed.
		return -1;
	}

	@Override
	public long getCurrentPosition() {
		if (isInPlaybackState()) {
			return player.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public void seekTo(int msec) {
		// Outside a playback state or without a surface, the position is queued for the next start
		// from surfaceChanged.
		if (isInPlaybackState() && surfaceHolder != null) {
			// SeekTo is valid only when the player is in valid state;otherwise,
			// we may get an exception.
			player.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && player.isPlaying();
	}

	public int getBufferedPercentage() {
		// Reads the player directly, with no state check.
		if (player != null) {
			return player.getBufferPercentage();
		} else {
			return 0;
		}
	}

	/**
	 * 当前正在播放，或者暂停,或者停止,或者准备,状态下返回true，否则返回false.
	 */
	private boolean isInPlaybackState() {
		// States 1 to 5 all count here, preparing included, and no surface is required.
		return (player != null && currentState != -1 && currentState != 0);
	}

	@Override
	public boolean canPause() {
		return canPauseFlag;
	}

	PlayerEventListener playerListener = new PlayerEventListener() {

		@Override
		public void onPrepared(CartoonPlayer mp) {
			Logger.log(tag, "onPrepared");
			// Only a pause request is applied here. Starting is left to surfaceChanged.
			currentState = 2;

			// A pause requested during preparation is applied at once; a requested start waits for
			// surfaceChanged.
			if (targetState == 4) {
				pause();
			}
		}

		@Override
		public void onBufferingStart(CartoonPlayer mp) {
			Logger.log(tag, "onBufferingStart");
			if (playListener != null) {
				playListener.onBufferingStart();
			}
		}

		@Override
		public void onBufferingEnd(CartoonPlayer mp) {
			Logger.log(tag, "onBufferingEnd");
			if (playListener != null) {
				playListener.onBufferingEnd();
			}
		}

		@Override
		public void onBufferingUpdate(CartoonPlayer mp, int percent) {
			// The percentage is only forwarded, never stored.
			Logger.log(tag, "onBufferPercentUpdate");
			if (playListener != null) {
				playListener.onBufferingUpdate(percent);
			}
		}

		@Override
		public boolean onError(CartoonPlayer mp, int framework_err, int impl_err) {
			Log.w(tag, "Error: " + framework_err + "," + impl_err);
			// 设置播放状态为错误状态
			currentState = -1;
			// Both states stay -1 until a new source is opened, and true is returned whatever
			// playListener answers.
			targetState = -1;

			if (playListener != null) {
				if (playListener.onError(framework_err, impl_err)) {
					// 已被处理
				}
			}
			// 返回true表示被处理
			return true;
		}

		@Override
		public void onSeekComplete(CartoonPlayer mp) {
			if (playListener != null) {
				playListener.onSeekComplete();
			}
		}

		@Override
		public void onCompletion(CartoonPlayer mp) {
			// Completion sets both states to 5, so surfaceChanged will not restart playback unless
			// start is requested again.
			currentState = 5;
			targetState = 5;
			if (playListener != null) {
				playListener.onCompletion();
			}
		}

		@Override
		public void onVideoSizeChanged(CartoonPlayer mp, int width, int height) {
			Logger.log(tag, "onVideoSizeChanged, w=" + width + ", h=" + height);
			if (width != 0 && height != 0) {
				videoWidth = width;
				videoHeight = height;
				// Requesting the video size leads to a surfaceChanged call with the new
				// dimensions.
				getHolder().setFixedSize(videoWidth, videoHeight);
				setFullScreen(fullScreen);
			}

			if (playListener != null) {
				playListener.onVideoSizeChanged(width, height);
			}
		}
	};

	/**
	 * SurfaceView的回调,用于判断是否开始播放.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {

			Logger.log(tag,
					"surfaceChanged=" + targetState + ", " + currentState + ", ["
							+ w + ", " + h + "]");

			boolean isValidState = (targetState == 3);
			boolean hasValidSize = (videoWidth == w && videoHeight == h);
			if (player != null && isValidState) {
				// Playback starts only if it was requested and is not already running. For
				// example, with target 3, current state 4 and a pending position of 12000, this
				// calls start(12000); with no pending position it calls start().
				if (targetState == 3 && currentState != 3) {
					// 可以播放了
					Logger.log(tag,
							"surfaceCreated_start=" + seekWhenPrepared);
					int seekToPosition = seekWhenPrepared;

					// A pending position goes straight into start(pos), whether the player is
					// still preparing, prepared or paused.
					if (seekToPosition != 0) {
						start(seekToPosition);
					} else {
						start();
					}
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logger.log(tag, "surfaceCreated=" + holder.toString());
			// Only the holder is kept; the player received its display from getHolder() when it
			// was opened.
			surfaceHolder = holder;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// after we return from this we can't use the surface any more
			Logger.log(tag, "surfaceDestroyed");
			// Clearing the holder makes start and seekTo queue instead of acting, but the player's
			// display is not detached here.
			surfaceHolder = null;
		}
	};

}
