package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.module.play.PlayWorkCallback;
import com.brinevik.cmdm.module.play.PlayWorkHelper;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

/**
 * 动画播放器
 * <p>
 * Plays one item of a cartoon at a time in an android.widget.VideoView. startPlayback names the
 * opus; playItem asks PlayWorkHelper for the item, whose answer carries the watch info and the
 * play address list (the chosen quality first). Tapping the picture shows or hides the controls
 * (close, play/pause, full screen). At the end of an item the info's next item follows. A failed
 * request shows the reload view; its tap goes to retryListener when one is set, else the same
 * item is asked for again.
 */
public class AnimationPlayerView extends FrameLayout implements PlayWorkCallback {

    /**
     * 默认清晰度
     */
    private static final int DEFAULT_QUALITY = 2;

    public interface AnimationPlayerViewListener {
        void onFavorChanged(String hwOpusId, boolean favor);

        void onClose(View v);

        void onInfoLoaded(WatchOpusInfo currentWatchInfo);

        void onFullScreenChanged(boolean isFullScreen);
    }

    public interface RetryListener {
        void onRetry();
    }

    /**
     * 重试回调，为空时重新请求当前集
     */
    public RetryListener retryListener;

    private final VideoView videoView;
    private final LinearLayout controlLayout;
    private final ImageView playButton;
    private final ImageView fullScreenButton;
    private final TextView titleText;
    private final TextView reloadView;

    private AnimationPlayerViewListener listener;
    private PlayWorkHelper playWorkHelper;
    private Activity activity;

    private int opusType;
    private String opusName;
    private String opusId;
    private String hwOpusId;
    private String itemId;
    private String hwItemId;
    private WatchOpusInfo currentWatchInfo;

    private boolean initialized = false;
    private boolean fullScreen = false;
    private boolean favor = false;
    private boolean autoPlay = true;
    /**
     * 是否在本集结束后自动播放下一集
     */
    private boolean playNextOnCompletion = true;
    /**
     * 暂停时的播放位置，恢复时从这里继续
     */
    private int pausedPosition = 0;
    private boolean pausedByHost = false;

    public AnimationPlayerView(Context context) {
        this(context, null);
    }

    public AnimationPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        controlLayout = new LinearLayout(context);
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        controlLayout.setGravity(Gravity.CENTER_VERTICAL);
        controlLayout.setBackgroundColor(0x80000000);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        controlLayout.setPadding(padding, padding, padding, padding);

        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose(v);
                }
            }
        });
        controlLayout.addView(closeButton);

        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setSingleLine(true);
        titleText.setPadding(padding, 0, padding, 0);
        controlLayout.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    onResume();
                }
            }
        });
        controlLayout.addView(playButton);

        fullScreenButton = new ImageView(context);
        fullScreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFullScreen(!fullScreen);
                if (listener != null) {
                    listener.onFullScreenChanged(fullScreen);
                }
            }
        });
        controlLayout.addView(fullScreenButton);
        controlLayout.setVisibility(GONE);
        addView(controlLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        reloadView = new TextView(context);
        reloadView.setTextColor(Color.WHITE);
        reloadView.setGravity(Gravity.CENTER);
        reloadView.setText(R.string.animation_player_reload);
        reloadView.setVisibility(GONE);
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(GONE);
                if (retryListener != null) {
                    retryListener.onRetry();
                } else if (!TextUtils.isEmpty(itemId) || !TextUtils.isEmpty(hwItemId)) {
                    playItem(itemId, hwItemId, true);
                }
            }
        });
        addView(reloadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        videoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (pausedPosition > 0) {
                    videoView.seekTo(pausedPosition);
                    pausedPosition = 0;
                }
                if (autoPlay && !pausedByHost) {
                    videoView.start();
                }
                updatePlayButton();
            }
        });
        videoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                updatePlayButton();
                if (playNextOnCompletion) {
                    playNextItem();
                }
            }
        });
        videoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                showReloadView();
                return true;
            }
        });
    }

    public void setOnAnimationPlyaerViewListener(AnimationPlayerViewListener listener) {
        this.listener = listener;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Names the opus whose items playItem plays.
     */
    public void startPlayback(Activity activity, int opusType, String opusName, String opusId, String hwOpusId) {
        this.activity = activity;
        this.opusType = opusType;
        this.opusName = opusName;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        if (playWorkHelper == null) {
            playWorkHelper = new PlayWorkHelper(this);
        }
        titleText.setText(opusName);
        initialized = true;
    }

    /**
     * Asks for the item and plays it when its address arrives (at once when autoPlay).
     */
    public void playItem(String itemId, String hwItemId, boolean autoPlay) {
        if (!initialized) {
            return;
        }
        this.itemId = itemId;
        this.hwItemId = hwItemId;
        this.autoPlay = autoPlay;
        this.pausedByHost = false;
        reloadView.setVisibility(GONE);
        videoView.stopPlayback();
        playWorkHelper.startPlay(opusType, opusId, hwOpusId, itemId, hwItemId, DEFAULT_QUALITY);
    }

    /**
     * Stops the current item; with playNow the info's next item is asked for at once. The flag
     * also says whether the items after it follow on their own.
     */
    public void moveToNextItem(boolean playNow) {
        videoView.stopPlayback();
        pausedPosition = 0;
        playNextOnCompletion = playNow;
        if (playNow) {
            playNextItem();
        }
    }

    private void playNextItem() {
        if (currentWatchInfo == null || currentWatchInfo.info == null) {
            return;
        }
        if (TextUtils.isEmpty(currentWatchInfo.info.nextItemId) && TextUtils.isEmpty(currentWatchInfo.info.nextHwItemId)) {
            return;
        }
        playWorkHelper.startPlayNext(opusType, opusId, hwOpusId, currentWatchInfo.info.itemId, currentWatchInfo.info.hwItemId, DEFAULT_QUALITY);
    }

    /**
     * Back to the state before startPlayback.
     */
    public void reset() {
        videoView.stopPlayback();
        initialized = false;
        currentWatchInfo = null;
        itemId = null;
        hwItemId = null;
        pausedPosition = 0;
        playNextOnCompletion = true;
        controlLayout.setVisibility(GONE);
        reloadView.setVisibility(GONE);
        updatePlayButton();
    }

    public void onResume() {
        pausedByHost = false;
        if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
            pausedPosition = 0;
        }
        videoView.start();
        updatePlayButton();
    }

    public void pausePlayback() {
        pausedByHost = true;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        pausedPosition = videoView.getCurrentPosition();
        updatePlayButton();
    }

    public void onDestroy() {
        videoView.stopPlayback();
        pausedPosition = 0;
        updatePlayButton();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (activity != null) {
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullScreenButton.setSelected(fullScreen);
    }

    public void setFavor(boolean favor) {
        if (this.favor != favor) {
            this.favor = favor;
            if (listener != null) {
                listener.onFavorChanged(hwOpusId, favor);
            }
        }
    }

    public void showReloadView() {
        reloadView.setVisibility(VISIBLE);
        controlLayout.setVisibility(GONE);
    }

    /**
     * Hides the controls if shown. Returns whether back was used up doing so.
     */
    public boolean dismissMenusOnBack() {
        if (controlLayout.getVisibility() == VISIBLE) {
            controlLayout.setVisibility(GONE);
            return true;
        }
        return false;
    }

    /**
     * The menu key shows or hides the controls; it is always used up.
     */
    public boolean toggleMenusOnBack() {
        controlLayout.setVisibility(controlLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            toggleMenusOnBack();
        }
        return true;
    }

    private void updatePlayButton() {
        playButton.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlay(PlayWorkRequestBean request, WatchOpusInfo contentInfo, AuthRespond authRespond) {
        currentWatchInfo = contentInfo;
        if (contentInfo != null && contentInfo.info != null) {
            itemId = contentInfo.info.itemId;
            hwItemId = contentInfo.info.hwItemId;
            titleText.setText(TextUtils.isEmpty(contentInfo.info.itemName) ? opusName : contentInfo.info.itemName);
            setFavor(contentInfo.info.isFavor());
            if (listener != null) {
                listener.onInfoLoaded(contentInfo);
            }
        }
        String url = null;
        if (authRespond != null && authRespond.watchUrlList != null && authRespond.watchUrlList.length > 0) {
            url = authRespond.watchUrlList[0];
        } else if (contentInfo != null && contentInfo.info != null && contentInfo.info.qualityUrlList != null
                && contentInfo.info.qualityUrlList.length > 0) {
            url = contentInfo.info.qualityUrlList[0];
        }
        if (TextUtils.isEmpty(url)) {
            showReloadView();
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onAuthSuccess(PlayWorkRequestBean request, AuthRespond authRespond) {
        // The address comes with onPlay.
    }

    @Override
    public void onError(PlayWorkRequestBean request, int error, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        showReloadView();
    }

    @Override
    public void onReachBeginOrEnd(PlayWorkRequestBean request) {
        ToastUtils.showShort(R.string.animation_player_no_more_item);
    }

    @Override
    public void onTaskResult(List<TaskPrizeInfo> taskPrizeInfos) {
        // Task prizes are shown by the screens that own the tasks.
    }
}
