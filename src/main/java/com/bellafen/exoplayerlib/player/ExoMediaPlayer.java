/*
 * Wraps one android.media.MediaPlayer behind a five-value state and a playWhenReady flag. prepare
 * creates or resets the player, loads the source and starts asynchronous preparation. The
 * callbacks set in createMediaPlayer then move the state to READY, BUFFERING, ENDED or back to
 * IDLE. Every change is reported through Listener.onStateChanged with both values. Seeks and play
 * requests made before preparation are remembered and applied in onPrepared. Captions are posted
 * to the main thread; the other listener calls arrive on the thread MediaPlayer uses for its
 * callbacks.
 */
package com.bellafen.exoplayerlib.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器：按 SourceBuilder 给出的资源播放，向监听器报告状态（1 空闲、2 准备中、3 缓冲中、4 就绪、5 结束）、
 * 错误、视频尺寸和字幕。播放由 android.media.MediaPlayer 完成。
 */
public class ExoMediaPlayer {

    /**
     * Reported as playbackState; the code only tests them for equality, never by order.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * 播放资源：地址和请求头（User-Agent），交给 MediaPlayer
     */
    public abstract static class SourceBuilder {

        protected final Context context;
        protected final String userAgent;
        protected final Uri uri;

        protected SourceBuilder(Context context, String userAgent, Uri uri) {
            this.context = context;
            this.userAgent = userAgent;
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        /**
         * 设置 MediaPlayer 的数据源
         */
        public void buildSource(MediaPlayer mediaPlayer) throws Exception {
            // The map is empty when userAgent is null, so no header is sent.
            Map<String, String> headers = new HashMap<String, String>();
            if (userAgent != null) {
                headers.put("User-Agent", userAgent);
            }
            // Exceptions from an unusable URI propagate to prepare, which reports them.
            mediaPlayer.setDataSource(context, uri, headers);
        }
    }

    /**
     * This class always passes rotation 0 and pixel ratio 1 to onVideoSizeChanged.
     */
    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    public interface CaptionListener {
        void onCues(List<Cue> cues);
    }

    /**
     * MediaPlayer 不提供 ID3 定时元数据，此监听器只被保存
     */
    public interface Id3MetadataListener {
        void onId3Metadata(List<Id3Frame> id3Frames);
    }

    private final SourceBuilder sourceBuilder;
    /**
     * Used only to deliver captions.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Listener listener;
    private CaptionListener captionListener;
    private Id3MetadataListener id3MetadataListener;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    /**
     * -1 means no pending seek; onPrepared also ignores 0, since playback starts there anyway.
     */
    private long pendingSeekPosition = -1;

    public ExoMediaPlayer(SourceBuilder sourceBuilder) {
        this.sourceBuilder = sourceBuilder;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCaptionListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    public void setId3MetadataListener(Id3MetadataListener id3MetadataListener) {
        this.id3MetadataListener = id3MetadataListener;
    }

    /**
     * The surface is stored so prepare can set it again on a newly created or reset player.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void clearSurface() {
        setSurface(null);
    }

    /**
     * 准备播放资源；已在准备或已就绪时不重复准备，空闲或结束后重新准备
     */
    public void prepare() {
        // IDLE and ENDED fall through, so a finished or failed player can be prepared again.
        if (playbackState == STATE_PREPARING || playbackState == STATE_BUFFERING
                || playbackState == STATE_READY) {
            return;
        }
        // reset returns an existing player to its idle state so setDataSource is allowed again.
        if (mediaPlayer == null) {
            mediaPlayer = createMediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            sourceBuilder.buildSource(mediaPlayer);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // Set before prepareAsync so listeners always see PREPARING before onPrepared reports
            // READY.
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Back to IDLE so a later prepare can retry.
            setState(STATE_IDLE);
            if (listener != null) {
                listener.onError(new ExoPlaybackException(e));
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // An unchanged value returns early, so listeners get no duplicate report.
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        // Outside READY and BUFFERING only the flag changes; onPrepared or a seek from ENDED
        // starts playback later. pause is guarded because MediaPlayer rejects it in the
        // prepared-but-not-started state.
        if (mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_BUFFERING)) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Reported even when playbackState did not change, because playWhenReady is part of the
        // report.
        reportState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlaying(boolean playing) {
        setPlayWhenReady(playing);
    }

    /**
     * Reflects the requested state, not MediaPlayer.isPlaying, so it stays true while buffering.
     */
    public boolean isPlaying() {
        return playWhenReady && (playbackState == STATE_READY || playbackState == STATE_BUFFERING);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * positionMs is cast to int, so it must stay below Integer.MAX_VALUE milliseconds.
     */
    public void seekTo(long positionMs) {
        if (mediaPlayer != null && isPrepared()) {
            // From ENDED the seek resumes playback only when playWhenReady is set; the state
            // becomes READY either way.
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setState(STATE_READY);
            }
        } else {
            // Before preparation the seek waits, e.g. seekTo(5000) makes getCurrentPosition return
            // 5000 until onPrepared seeks and clears it.
            pendingSeekPosition = positionMs;
        }
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null && isPrepared()) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeekPosition > 0 ? pendingSeekPosition : 0;
    }

    /**
     * 媒体总时长（毫秒），未就绪时为0
     */
    public long getDuration() {
        if (mediaPlayer != null && isPrepared()) {
            int duration = mediaPlayer.getDuration();
            // MediaPlayer gives a negative duration when none is known, as for live streams; this
            // maps it to 0.
            return duration < 0 ? 0 : duration;
        }
        return 0;
    }

    /**
     * The state is set directly, so listeners hear nothing; listeners and playWhenReady survive,
     * and prepare afterwards builds a new player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        surface = null;
        playbackState = STATE_IDLE;
        pendingSeekPosition = -1;
    }

    /**
     * ENDED counts as prepared because MediaPlayer still allows seeking after playback completes.
     */
    private boolean isPrepared() {
        return playbackState == STATE_READY || playbackState == STATE_BUFFERING || playbackState == STATE_ENDED;
    }

    private MediaPlayer createMediaPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (pendingSeekPosition > 0) {
                    mp.seekTo((int) pendingSeekPosition);
                }
                // Cleared so getCurrentPosition reads the player from now on.
                pendingSeekPosition = -1;
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setState(STATE_BUFFERING);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setState(STATE_READY);
                }
                return false;
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only seekTo or a new prepare leaves ENDED.
                setState(STATE_ENDED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // IDLE lets prepare run again, which resets the player.
                setState(STATE_IDLE);
                if (listener != null) {
                    listener.onError(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra));
                }
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        player.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                if (captionListener == null) {
                    return;
                }
                // A null text yields an empty list, which tells the listener there are no cues.
                final List<Cue> cues = new ArrayList<Cue>();
                if (text != null && text.getText() != null) {
                    cues.add(new Cue(text.getText()));
                }
                // Posted to the main thread; the listener is checked again at run time because it
                // may have been cleared in between.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (captionListener != null) {
                            captionListener.onCues(cues);
                        }
                    }
                });
            }
        });
        return player;
    }

    /**
     * Repeated identical states are not reported.
     */
    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            reportState();
        }
    }

    private void reportState() {
        if (listener != null) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }
}
