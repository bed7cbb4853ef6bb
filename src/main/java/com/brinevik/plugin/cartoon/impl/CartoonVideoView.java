/*
 * Wraps a CartoonPlayer in a surface-backed view, tracking two states: currentState, which the
 * player has actually reached, and targetState, which the caller last asked for. setUri resolves
 * to setVideoSource, and openVideo builds a new player, attaches playerListener and starts an
 * asynchronous prepare. A start, pause or seek that arrives before the player is ready is stored
 * in targetState or seekWhenPrepared. onPrepared, or surfaceChanged once the surface matches the
 * video size, then applies it. surfaceCallback keeps surfaceHolder and the player's display in
 * step with the surface lifecycle, and player events are forwarded to the optional playListener.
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
 * 可视化的播放器组件
 */
public class CartoonVideoView extends BaseVideoView {

    private String                 tag               = "CartoonVideoView";

    /**
     * Besides the listed values, -1 marks an error, set by a failed openVideo or by onError;
     * isInPlaybackState treats -1, 0 and 1 as not ready.
     */
    private int                    currentState      = 0; // 0: idle, 1: preparing, 2: prepared, 3: playing, 4: paused,
                                                           // 5: playbackcomplete
    private int                    targetState       = 0; // 0: stopped, 3: start, 4: pause, 5: complete

    private Uri                    uri;
    private Map<String, String>    headers;
    private SurfaceHolder          surfaceHolder     = null;
    private CartoonPlayer             player            = null;
    private boolean                canPauseFlag      = true;
    private boolean                canSeekBackwardFlag = true;
    private boolean                canSeekForwardFlag  = true;

    /**
     * 0 means no session id is known yet; the first opened player's id is kept and handed to every
     * later player on SDK 9 and up.
     */
    private int                    audioSessionId;

    /**
     * Pending start position in milliseconds, applied once the player is ready; 0 means nothing is
     * pending, so a seek to 0 before preparation cannot be queued.
     */
    private int                    seekWhenPrepared;

    // 播放器监听器
    private CartoonPlayListener       playListener;

    /**
     * Last size reported by surfaceChanged; onPrepared compares it with the video size to decide
     * whether a surfaceChanged callback is still to come.
     */
    private int                    surfaceWidth;
    private int                    surfaceHeight;

    /**
     * Reset to 0 on each open and updated by onBufferingUpdate; getBufferedPercentage asks the
     * player directly instead of reading this field.
     */
    private int                    bufferPercent;

    public CartoonVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public CartoonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CartoonVideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (Build.VERSION.SDK_INT >= 14) {
            info.setClassName(CartoonVideoView.class.getName());
        }
    }

    /**
     * Registers surfaceCallback so surfaceHolder gets filled in once the surface exists, and
     * starts both states at 0.
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;

        // 添加回调
        getHolder().addCallback(surfaceCallback);

        // On SDK 10 and below the surface holder must be set to push buffers for video output.
        if (Build.VERSION.SDK_INT <= 10) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        currentState = 0;
        targetState = 0;
    }

    private void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    private void setVideoURI(Uri uri) {
        setVideoSource(uri, null);
    }

    /**
     * Clears any pending seek from the previous source, then reopens at once; setVideoURI passes
     * null headers.
     */
    private void setVideoSource(Uri uri, Map<String, String> headers) {
        this.uri = uri;
        this.headers = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing without a player, so both states stay unchanged in that case; otherwise it
     * stops, releases and returns both states to 0.
     */
    @Override
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;

            currentState = 0;
            targetState = 0;
        }
    }

    /**
     * 打开播放通道
     */
    private void openVideo() {
        Logger.log(tag, "openVideo, holder=" + surfaceHolder);

        // With no source set there is nothing to open, and any existing player is left untouched.
        if (uri == null) {
            // 没有url不可播放
            return;
        }

        // 音乐播放器快速回复暂停
        Intent i = new Intent("com.android.music.musicservicecommand");
        // The broadcast asks the system music service to pause before video audio begins.
        i.putExtra("command", "pause");
        getContext().sendBroadcast(i);

        // 先移除旧的通道
        stopPlayer(false);

        try {
            if (uri.toString().startsWith("file")) {
                player = new FilePlayer();
            } else {
                player = new StreamPlayer();
            }

            if (Build.VERSION.SDK_INT >= 9) {
                if (audioSessionId != 0) {
                    player.setAudioSessionId(audioSessionId);
                } else {
                    audioSessionId = player.getAudioSessionId();
                }
            }

            player.setPlayerEventListener(playerListener);

            bufferPercent = 0;

            // Headers are passed to the player only on SDK 14 and up; older versions get the URI
            // alone.
            if (Build.VERSION.SDK_INT >= 14) {
                player.setDataSource(getContext(), uri, headers);
            } else {
                player.setDataSource(getContext(), uri);
            }

            try {
                // surfaceHolder is still null if the surface has not been created; a failure here
                // is only logged, and surfaceCreated attaches the display later.
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // Returns at once; the result arrives through playerListener.onPrepared or onError,
            // and until then the state stays 1.
            player.prepareAsync();
            // 标识状态为准备中
            currentState = 1;

        } catch (IOException ex) {
            Log.w(tag, "Unable to open content: " + uri, ex);
            // An open failure sets both states to -1 and reports through playerListener.onError,
            // which also notifies playListener.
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
     * Unlike stopPlayback this resets the player rather than stopping it, and always clears the
     * target state.
     */
    @Override
    public void release() {
        stopPlayer(true);
    }

    /**
     * 移除播放通道
     */
    private void stopPlayer(boolean clearUri) {
        // openVideo passes false, so a start or pause requested before the reopen survives and is
        // applied after the new prepare.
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
        Logger.log(tag, "start, " + currentState);
        // Before the player is ready only the request is recorded; onPrepared or surfaceChanged
        // calls start again once the player is ready.
        if (isInPlaybackState()) {
            currentState = 3;
            player.start();
        }
        targetState = 3;
    }

    @Override
    public void start(int atPos) {
        Logger.log(tag, "start:" + atPos + ", " + currentState);
        // When not ready, the position is kept in seekWhenPrepared; onPrepared seeks there before
        // starting. For example, start(30000) during preparation results in seekTo(30000) and then
        // start().
        if (isInPlaybackState()) {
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
        Logger.log(tag, "pause, " + currentState);
        if (isInPlaybackState()) {
            // The player is paused only if it is actually playing, but targetState becomes 4
            // regardless, so a pause requested during preparation is honoured in onPrepared.
            if (player.isPlaying()) {
                currentState = 4;
                player.pause();
            }
        }
        targetState = 4;
    }

    @Override
    public long getDuration() {
        if (isInPlaybackState()) {
            return player.getDuration();
        }
        // -1 means no duration is available yet, including before preparation, after an error and
        // with no surface.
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
        // Outside a playback state the position is queued, and a later successful seek clears it.
        if (isInPlaybackState()) {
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

    /**
     * Not gated on state: any existing player is asked for its buffer percentage, even while
     * preparing.
     */
    public int getBufferedPercentage() {
        if (player != null) {
            return player.getBufferPercentage();
        } else {
            return 0;
        }
    }

    /**
     * 当前正在播放，或者暂停,或者停止,或者准备,状态下返回true，否则返回false. 设置为SurfaceHolder判断，否则准备的时候无法使用
     */
    private boolean isInPlaybackState() {
        // Only states 2 to 5 count, and only while a surface exists. A prepared player whose
        // surface has been destroyed is therefore treated as not ready.
        return (player != null && surfaceHolder != null && currentState != -1 && currentState != 0 && currentState != 1);
    }

    @Override
    public boolean canPause() {
        return canPauseFlag;
    }

    PlayerEventListener playerListener = new PlayerEventListener() {

        @Override
        public void onPrepared(CartoonPlayer mp) {
            Logger.log(tag, "onPrepared=" + targetState);
            currentState = 2;

            // Pause and seek capability are assumed for every newly prepared source.
            canPauseFlag = canSeekBackwardFlag = canSeekForwardFlag = true;

            if (playListener != null) {
                playListener.onPrepared();
            }

            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();

            // A pending pause takes priority: the player stays prepared, and neither the queued
            // seek nor a start is applied.
            if (targetState == 4 && currentState != 4) {
                pause();
            } else {
                int seekToPosition = seekWhenPrepared;
                // The seek runs before start so playback begins at the pending position; if no
                // surface exists yet, seekTo queues the value again.
                if (seekToPosition != 0) {
                    seekTo(seekToPosition);
                }
                if (videoWidth == 0 || videoHeight == 0) {
                    // We don't know the video size yet, but should start anyway.
                    // The video size might be reported to us later.
                    if (targetState == 3) {
                        start();
                    }
                } else {
                    // Asking for the video size, for example 640x360, triggers surfaceChanged,
                    // which then starts playback unless the surface is already 640x360, handled
                    // just below.
                    getHolder().setFixedSize(videoWidth, videoHeight);

                    if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                        // We didn't actually change the size (it was already at the size
                        // we need), so we won't get a "surface changed" callback, so
                        // start the video here instead of in the callback.
                        if (targetState == 3) {
                            start();
                        }
                    }
                }
            }
        }

        @Override
        public void onBufferingStart(CartoonPlayer mp) {
            if (playListener != null) {
                playListener.onBufferingStart();
            }
        }

        @Override
        public void onBufferingEnd(CartoonPlayer mp) {
            if (playListener != null) {
                playListener.onBufferingEnd();
            }
        }

        @Override
        public void onBufferingUpdate(CartoonPlayer mp, int percent) {
            bufferPercent = percent;
            if (playListener != null) {
                playListener.onBufferingUpdate(percent);
            }
        }

        @Override
        public boolean onError(CartoonPlayer mp, int framework_err, int impl_err) {
            Log.d(tag, "Error: " + framework_err + "," + impl_err);
            // 设置播放状态为错误状态
            currentState = -1;
            // The result of playListener.onError is ignored; the error always counts as handled,
            // and both states stay -1 until a new source is opened.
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
            // State 5 still counts as a playback state, so duration and position stay readable
            // after completion.
            currentState = 5;
            targetState = 5;
            if (playListener != null) {
                playListener.onCompletion();
            }
        }

        @Override
        public void onVideoSizeChanged(CartoonPlayer mp, int width, int height) {
            // A zero dimension leaves the stored size and surface unchanged, but the event is
            // still forwarded.
            if (width != 0 && height != 0) {
                videoWidth = width;
                videoHeight = height;
                getHolder().setFixedSize(videoWidth, videoHeight);
                // Re-applies the inherited fullScreen setting so layout follows the new video
                // size.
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
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            Logger.log(tag, "surfaceChanged=" + targetState + ", " + currentState
                                  + ", [" + w + ", " + h + "]");

            // Recorded before the null check so onPrepared can compare sizes even if the surface
            // settled before a player existed.
            surfaceWidth = w;
            surfaceHeight = h;

            if (player == null) {
                // 通道未打开
                return;
            }

            player.setDisplay(holder);

            // Playback starts here only when start was requested and the surface has reached the
            // exact video size, which is the callback that onPrepared's setFixedSize waits for.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = (videoWidth == w && videoHeight == h);
            if (player != null && isValidState && hasValidSize) {
                // The pending seek is applied before starting, as in onPrepared.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                // 可以播放了
                Logger.log(tag, "surfaceCreated_start="
                        + seekWhenPrepared);

                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.log(tag, "surfaceCreated=" + holder.toString());
            // Storing the holder is what lets isInPlaybackState succeed.
            surfaceHolder = holder;

            if (player != null) {
                // 播放器已创建
                player.setDisplay(holder);

                setFullScreen(fullScreen);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // after we return from this we can't use the surface any more
            surfaceHolder = null;
            // The player loses its display here, and because surfaceHolder is now null the view
            // counts as not ready until a new surface is created.
            if (player != null)
                player.setDisplay((SurfaceHolder) null);
        }
    };
}
