/*
 * Wraps one ExoMediaPlayer for an Activity and turns its callbacks into PlayerEventListener calls.
 * init stores the activity, installs a shared process-wide cookie handler and creates the
 * audio-capabilities receiver. It must run before setUri, which uses both to build a source from
 * the uri's inferred content type, create the player, attach the state, caption and ID3 listeners,
 * register the receiver, then prepare and leave playback paused. While no player exists, the
 * playback methods do nothing and the getters return false or 0. releasePlayer frees the player
 * and unregisters the receiver, and an audio-capabilities change rebuilds the player at the saved
 * position.
 */
package com.bellafen.exoplayerlib.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecTrackRenderer.DecoderInitializationException;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.bellafen.exoplayerlib.R;
import com.bellafen.exoplayerlib.player.ExoMediaPlayer;
import com.bellafen.exoplayerlib.player.ExtractorSourceBuilder;
import com.bellafen.exoplayerlib.player.HlsSourceBuilder;
import com.bellafen.exoplayerlib.player.SmoothStreamingDrmCallback;
import com.bellafen.exoplayerlib.player.SmoothStreamingSourceBuilder;
import com.bellafen.exoplayerlib.utils.EventLogger;
import com.bellafen.exoplayerlib.utils.LogUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

public class ExoPlayerController {

    private Activity activity;//上下文
    private ExoMediaPlayer player;//exoplayer
    private Uri uri;//播放地址
    private PlayerEventListener eventListener;//播放器事件监听器

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;//音效接收器
    private static final CookieManager cookieManager = new CookieManager();//cookie管理器
    static {
        // Runs once when the class loads, so every controller installs this same manager;
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent
        // them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private EventLogger eventLogger;//事件日志器

    /**
     * Call before setUri: createMediaSource reads activity and setUri registers
     * audioCapabilitiesReceiver, so skipping init makes setUri fail there.
     */
    public void init(Activity activity) {
        installCookieHandler();//安装cookie管理器
        this.activity = activity;
        // While a player lives its registered receiver is kept, so releasePlayer unregisters it.
        if (player == null) {
            audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this.activity, audioCapabilitiesListener);
        }
    }

    private void installCookieHandler() {
        // The default CookieHandler is process-wide; the identity check skips re-setting it when
        // it is already this manager, but any other installed handler is replaced.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void release() {
        // Only detaches the surface; the player and receiver stay alive, so releasePlayer is still
        // needed to free them.
        if (player != null) {
            player.clearSurface();
        }
    }

    public void setPlayWhenReady(boolean isPlayWhenReady) {
        if (player != null) {
            player.setPlayWhenReady(isPlayWhenReady);
        }
    }

    //获取是否准备好就开始播放
    public boolean isPlayWhenReady() {
        return player == null ? false : player.getPlayWhenReady();
    }

    //设置Uri，用于播放网络地址，创建资源路径
    public void setUri(Uri sourceUri) {
        // A null uri only reports onError; the stored uri and any existing player stay as they
        // were.
        if (sourceUri == null) {
            if (eventListener != null) {
                eventListener.onError();
            }
        } else {
            uri = sourceUri;
            if (player == null) {//播放器为null，则要创建playser和资源，否则只需要准备即可
                player = new ExoMediaPlayer(createMediaSource(sourceUri));//创建资源并传递给播放器
                player.setListener(playerStateListener);//设置监听器，监听播放器状态
                player.setCaptionListener(textListener);//设置监听器，监听字幕
                player.setId3MetadataListener(id3MetadataListener);//设置监听器，监听数据
                // Registration happens only when a player is created, which matches the single
                // unregister in releasePlayer.
                audioCapabilitiesReceiver.register();//注册音效接收器
            }
            // Preparing and then pausing loads the media without starting it; callers start
            // playback with play or seekAndPlay.
            prepare();//准备
            pause();//暂停
        }
    }

    //单独的准备播放
    public void prepare() {
        if (player != null) {
            // Below API 16 the player is kept but never prepared, and only onError tells the
            // caller.
            if (Build.VERSION.SDK_INT < 16) {
                if (eventListener != null) {
                    eventListener.onError();//版本太低，不支持播放
                }
            } else {
                player.prepare();//准备播放资源
            }
        }
    }

    //是否存在播放器
    public boolean hasPlayer() {
        return player != null;
    }

    //开始播放
    public void play() {
        if (player != null) {
            player.setPlaying(true);
        }
    }

    //是否正在播放
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    //暂停
    public void pause() {
        if (player != null) {
            player.setPlaying(false);
        }
    }

    //指定位置
    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    //先指定位置并播放
    public void seekAndPlay(long positionMs) {
        // Seeking first means playback starts at positionMs rather than at the old position.
        seekTo(positionMs);
        play();
    }

    //获取当前播放位置
    public long getCurrentPosition() {
        // Zero without a player; getDuration below follows the same rule.
        return player == null ? 0 : player.getCurrentPosition();
    }

    //获取媒体总时长
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    //释放播放器
    public void releasePlayer() {
        if (player != null) {
            // Releases the player, unregisters the receiver registered in setUri, then drops the
            // event logger.
            player.release();
            audioCapabilitiesReceiver.unregister();//注销音效接收器
            releaseHelper();
        }
        // Cleared even when already null, so a second releasePlayer does nothing, and a later
        // setUri builds a fresh player.
        player = null;
    }

    //释放事件日志器
    private void releaseHelper() {
        if (eventLogger != null) {
            eventLogger.release();
            eventLogger = null;
        }
    }

    //创建播放资源
    private ExoMediaPlayer.SourceBuilder createMediaSource(Uri uri) {
        // No extension is passed, so the type comes from the uri's last path segment. Any type
        // other than 1 to 3 throws.
        int type = inferContentType(uri, null);
        // Util.getUserAgent combines the given app name with the app's version name and the
        // Android release; each source builder receives the same string.
        String userAgent = Util.getUserAgent(activity, "ExoPlayerDemo");
        ExoMediaPlayer.SourceBuilder mediaSource;
        // 按Util.inferContentType推断出的内容类型创建资源
        switch (type) {
            case 1:
                // The SmoothStreaming and HLS builders take the uri as a string; the extractor
                // builder takes the Uri itself.
                mediaSource = new SmoothStreamingSourceBuilder(activity, userAgent,
                        uri.toString(), new SmoothStreamingDrmCallback());
                break;
            case 2:
                mediaSource = new HlsSourceBuilder(activity, userAgent,
                        uri.toString());
                break;
            case 3:
                mediaSource = new ExtractorSourceBuilder(activity, userAgent,
                        uri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return mediaSource;
    }

    private static int inferContentType(Uri uri, String fileExtension) {
        // A non-empty extension wins and gets a leading dot, so "mp4" becomes ".mp4"; with null or
        // empty the last path segment, such as "video.m3u8", is used as is.
        return Util.inferContentType(!TextUtils.isEmpty(fileExtension) ? "." + fileExtension
                : uri.getLastPathSegment());
    }

    /**
     * Maps ExoPlayer's numeric playback state to one PlayerEventListener method each, passing
     * playWhenReady through.
     */
    private ExoMediaPlayer.Listener playerStateListener = new ExoMediaPlayer.Listener() {
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            String status = "playWhenReady=" + playWhenReady + ", playbackState=";
            // Example: state 4 with playWhenReady true calls onReady(true) and logs
            // "playWhenReady=true, playbackState=4 ready"; a number outside 1 to 5 is reported as
            // an error.
            switch (playbackState) {
                case 1:
                    status += "1 idle";
                    if (eventListener != null) {
                        eventListener.onIdle(playWhenReady);
                    }
                    break;
                case 2:
                    status += "2 preparing";
                    if (eventListener != null) {
                        eventListener.onPreparing(playWhenReady);
                    }
                    break;
                case 3:
                    status += "3 buffering";
                    if (eventListener != null) {
                        eventListener.onBuffering(playWhenReady);
                    }
                    break;
                case 4:
                    status += "4 ready";
                    if (eventListener != null) {
                        eventListener.onReady(playWhenReady);
                    }
                    break;
                case 5:
                    status += "5 ended";
                    if (eventListener != null) {
                        eventListener.onPlayEnd(playWhenReady);
                    }
                    break;
                default:
                    status += "unknown";
                    if (eventListener != null) {
                        eventListener.onError();
                    }
                    break;
            }
            // Logged for every state, after the listener call, even when no eventListener is set.
            LogUtils.i("ExoPlayerController", status);
        }

        @Override
        public void onError(Exception e) {
            // Only DRM and decoder-initialisation failures produce a toast. Every error is reported
            // to eventListener.
            String errorString = null;
            if (e instanceof UnsupportedDrmException) {
                // Special case DRM failures.
                UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
                errorString = getDrmErrorMessage(unsupportedDrmException);
            } else if (e instanceof ExoPlaybackException
                    && e.getCause() instanceof DecoderInitializationException) {
                // Special case for decoder initialization failures.
                DecoderInitializationException decoderInitializationException =
                        (DecoderInitializationException) e.getCause();
                // Reached only when an ExoPlaybackException's cause is a decoder-initialisation
                // failure; other causes leave errorString null, so no toast appears.
                errorString = getDecoderErrorMessage(decoderInitializationException);
            }
            if (!TextUtils.isEmpty(errorString)) {
                Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
            }
            if (eventListener != null) {
                eventListener.onError();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            if (eventListener != null) {
                eventListener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
            }
        }
    };

    /**
     * Below SDK 18 the message is always "not supported" whatever the reason; from 18 on,
     * REASON_UNSUPPORTED_SCHEME picks the scheme message and any other reason the unknown one.
     */
    private String getDrmErrorMessage(UnsupportedDrmException e) {
        return Util.SDK_INT < 18 ? activity.getString(R.string.error_drm_not_supported)
                : e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                ? activity.getString(R.string.error_drm_unsupported_scheme)
                : activity.getString(R.string.error_drm_unknown);
    }

    private String getDecoderErrorMessage(DecoderInitializationException e) {
        String errorString = null;
        // A null decoderName means no decoder was chosen: a failed codec query, a missing secure
        // decoder, or no decoder for the mime type, each with its own string; otherwise the named
        // decoder failed to instantiate. The mime type or decoder name is formatted into the
        // string.
        if (e.decoderName == null) {
            if (e.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                errorString = activity.getString(R.string.error_querying_decoders);
            } else if (e.secureDecoderRequired) {
                errorString = activity.getString(R.string.error_no_secure_decoder, e.mimeType);
            } else {
                errorString = activity.getString(R.string.error_no_decoder, e.mimeType);
            }
        } else {
            errorString = activity.getString(R.string.error_instantiating_decoder, e.decoderName);
        }
        return errorString;
    }

    private ExoMediaPlayer.Id3MetadataListener id3MetadataListener = new ExoMediaPlayer.Id3MetadataListener() {
        @Override
        public void onId3Metadata(List<Id3Frame> id3Frames) {
            // Frames are only logged here and none reach eventListener; each frame is tested as
            // TXXX, PRIV, then GEOB, and any other type is logged by id alone.
            for (Id3Frame id3Frame : id3Frames) {
                if (id3Frame instanceof TxxxFrame) {
                    TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
                    LogUtils.d("ExoPlayerController", String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                            txxxFrame.id, txxxFrame.description, txxxFrame.value));
                } else if (id3Frame instanceof PrivFrame) {
                    PrivFrame privFrame = (PrivFrame) id3Frame;
                    LogUtils.d("ExoPlayerController", String.format("ID3 TimedMetadata %s: owner=%s",
                            privFrame.id, privFrame.owner));
                } else if (id3Frame instanceof GeobFrame) {
                    GeobFrame geobFrame = (GeobFrame) id3Frame;
                    LogUtils.d("ExoPlayerController", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                            geobFrame.id, geobFrame.mimeType, geobFrame.filename, geobFrame.description));
                } else {
                    LogUtils.d("ExoPlayerController", String.format("ID3 TimedMetadata %s", id3Frame.id));
                }
            }
        }
    };

    private ExoMediaPlayer.CaptionListener textListener = new ExoMediaPlayer.CaptionListener() {
        @Override
        public void onCues(List<Cue> cues) {
            // Cues pass through unchanged; with no eventListener they are dropped.
            if (eventListener != null) {
                eventListener.onSubtitleCues(cues);
            }
        }
    };

    /**
     * 当前音效发生改变时,重新创建播放资源并适配音效类型
     */
    private AudioCapabilitiesReceiver.Listener audioCapabilitiesListener = new AudioCapabilitiesReceiver.Listener() {
        @Override
        public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
            // Only rebuilds when a player and a uri exist, so changes before setUri or after
            // releasePlayer are ignored.
            if (player != null && uri != null) {
                // State is read before releasePlayer, since afterwards the getters return false
                // and 0.
                boolean playWhenReady = isPlayWhenReady();//是否准备好就播放
                boolean isPlaying = isPlaying();//是否播放中
                long position = getCurrentPosition();//当前播放位置
                releasePlayer();//释放播放器
                if (isPlaying) {//恢复为原状态
                    play();
                } else {
                    pause();
                }
                // setUri reuses the stored uri to build a new player and register the receiver
                // again; the saved position and playWhenReady flag are then applied to that new
                // player.
                setUri(uri);//重新设置播放地址
                seekTo(position);//恢复播放位置
                setPlayWhenReady(playWhenReady);//设置恢复为原状态
            }
        }
    };

    /**
     * onError carries no detail; each state callback receives the player's current playWhenReady
     * flag.
     */
    public interface PlayerEventListener {
        void onError();

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onSubtitleCues(List<Cue> cues);

        void onPreparing(boolean playWhenReady);

        void onBuffering(boolean playWhenReady);

        void onReady(boolean playWhenReady);

        void onPlayEnd(boolean playWhenReady);

        void onIdle(boolean playWhenReady);
    }

    /**
     * Holds one listener; setting another replaces it, and null is allowed since every call site
     * checks for it.
     */
    public void setEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }
}
