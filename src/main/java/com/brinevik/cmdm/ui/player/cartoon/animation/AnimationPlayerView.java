/*
 * Plays a cartoon's items in a VideoView and keeps its overlay parts in step with playback. The
 * host calls startPlayback first and then playItem; the answers come back through the
 * PlayWorkCallback methods onPlay, onError and onReachBeginOrEnd. onPlay picks an address and
 * shows any pre-roll ad, then sets the video's URI. Starting playback is gated by one method,
 * resumeIfReady, which runs only when the video is prepared and isHeld finds no ad, tip or casting
 * in the way. Several flags shape that path: prepared, pausedByHost, pausedPosition, casting and
 * playNextOnCompletion. Ad, tip, menu and casting callbacks all come back through resumeIfReady or
 * stopItem, so those methods must keep these flags consistent.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellafen.exoplayerlib.playview.ExoplayerView;
import com.brinevik.android.R;
import com.brinevik.android.wimolib.control.WimoControl;
import com.brinevik.android.wimolib.wimo.entity.WimoDeviceEntity;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.apiservice.player.comic.OpusCollectService;
import com.brinevik.cmdm.apiservice.player.comic.PlayerApiService;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.player.OpusPayBean;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.play.PlayWorkCallback;
import com.brinevik.cmdm.module.play.PlayWorkHelper;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.detail.cartoon.DanmakuDialog;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.pay.OrderPayController;
import com.brinevik.cmdm.ui.player.wimo.WimoControlHelper;
import com.brinevik.cmdm.ui.player.wimo.deviceslist.WimoDevicesSelectorDialog;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.Subscriber;

/**
 * 动画播放器
 * <p>
 * Plays one item of a cartoon at a time in an android.widget.VideoView and hosts the player's
 * parts (view_animation_player): the top and bottom menus, the danmaku layer, the lock, the
 * brightness, volume and progress slides, the buffer and loading layers, the flow, play-3-times and
 * order tips, the pre-roll ads (video or picture), the pause ad and the casting bar. startPlayback names the opus; playItem asks
 * PlayWorkHelper for the item, whose answer carries the watch info with the item's address per
 * quality. A tap on the picture shows or hides the menus; a slide sets the progress (across), the
 * brightness (left half) or the volume (right half). The item starts once its video is prepared and
 * no tip, ad or casting holds it; at its end the info's next item follows. A failed request shows
 * the reload view; its tap goes to retryListener when one is set, else the same item is asked for
 * again.
 */
public class AnimationPlayerView extends FrameLayout implements PlayWorkCallback {

    /**
     * Modes of the current slide gesture. One is chosen on the first scroll event of a gesture,
     * and it is reset to ADJUST_NONE on each down event and in finishAdjust.
     */
    private static final int ADJUST_NONE = 0;
    private static final int ADJUST_PROGRESS = 1;
    private static final int ADJUST_BRIGHTNESS = 2;
    private static final int ADJUST_VOLUME = 3;

    /**
     * Callbacks to the host screen. onFavorChanged fires only when the favor state really changes.
     * onClose fires from the back buttons. onInfoLoaded fires with each onPlay answer.
     * onFullScreenChanged fires only when one of the player's own parts asks for a mode change,
     * not when the host calls setFullScreen.
     */
    public interface AnimationPlayerViewListener {
        void onFavorChanged(String hwOpusId, boolean favor);

        void onClose(View v);

        void onInfoLoaded(WatchOpusInfo currentWatchInfo);

        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * Called by a tap on the reload view, instead of asking for the same item again.
     */
    public interface RetryListener {
        void onRetry();
    }

    /**
     * 重试回调，为空时重新请求当前集
     */
    public RetryListener retryListener;

    /**
     * The item's own video. adVideoView is a separate player that only shows video ads, and it is
     * handed to adLayout in onPlay.
     */
    private final VideoView videoView;
    private final ExoplayerView adVideoView;
    private final AnimationDanmuLayout danmuLayout;
    private final AnimationAdjustBrightnessLayout brightnessLayout;
    private final AnimationAdjustVolumeLayout volumeLayout;
    private final AnimationAdjustPlayProgressLayout progressLayout;
    private final AnimationBufferLayout bufferLayout;
    private final AnimationLoadingLayout loadingLayout;
    private final TextView reloadView;
    private final AnimationTopMenu topMenu;
    private final AnimationBottomMenu bottomMenu;
    private final AnimationWimoLayout wimoLayout;
    private final AnimationLockLayout lockLayout;
    private final AnimationFlowTipsLayout flowTipsLayout;
    private final AnimationPlay3TimesTipsLayout play3TimesTipsLayout;
    private final AnimationOrderTipsLayout orderTipsLayout;
    private final AnimationAdLayout adLayout;
    private final AnimationAdPictureView adPictureView;
    private final AnimationAdImageLayout adImageLayout;
    private final GestureDetector gestureDetector;

    /**
     * Set once by startPlayback and null before it. It is needed for the orientation, the
     * brightness, the audio set-up and the video ad.
     */
    private AnimationPlayerViewListener listener;
    private PlayWorkHelper playWorkHelper;
    private Activity activity;
    /**
     * Kept so that device-list changes reported by the casting listener can refresh the list in
     * the dialog while it is open.
     */
    private WimoDevicesSelectorDialog devicesDialog;

    /**
     * The opus comes from startPlayback. itemId and hwItemId name the item in play: they are set
     * by playItem, by each onPlay answer, and by the refusal handled in onError.
     */
    private int opusType;
    private String opusName;
    private String opusId;
    private String hwOpusId;
    private String itemId;
    private String hwItemId;
    /**
     * The last good onPlay answer. hasNextItem, sharing, quality changes and the casting buttons
     * read it, and reset clears it.
     */
    private WatchOpusInfo currentWatchInfo;
    /**
     * 当前清晰度（片源列表的下标）与正在播放的地址
     */
    private int quality = AppPreferences.getAnimeWatchQuality();
    /**
     * The address in play; castTo hands it to the casting device.
     */
    private String playingUrl;

    /**
     * initialized gates playItem. attached makes the one-time registrations in startPlayback run
     * once, and onDestroy undoes them.
     */
    private boolean initialized = false;
    private boolean attached = false;
    private boolean fullScreen = false;
    private boolean favor = false;
    /**
     * Whether onPrepared may start the video by itself; it is given with each playItem call.
     */
    private boolean autoPlay = true;
    /**
     * True from onPrepared until the next stopItem, moveToNextItem or quality change. Both
     * resumeIfReady and the progress slide need it.
     */
    private boolean prepared = false;
    /**
     * While true, the play, pause and seek controls drive the remote device instead of the
     * VideoView. isHeld keeps local playback stopped during that time.
     */
    private boolean casting = false;
    /**
     * 是否是本次进入播放器后的第一集（试看三次的提示只在这时弹出）
     */
    private boolean firstItem = true;
    /**
     * 购买本集后重新请求当前集：仍被拒绝时弹出订购
     */
    private boolean purchaseAsked = false;
    /**
     * 是否在本集结束后自动播放下一集
     */
    private boolean playNextOnCompletion = true;
    /**
     * 暂停时的播放位置，恢复时从这里继续
     */
    private int pausedPosition = 0;
    /**
     * Set by pausePlayback. It is cleared by onResume, playItem and replay. While it is set,
     * onPrepared leaves the video stopped.
     */
    private boolean pausedByHost = false;
    /**
     * 弹幕已取到的播放位置（毫秒），下一次从这里取
     */
    private int danmuLoadedUntil = 0;
    /**
     * The slide mode of the gesture in progress.
     */
    private int adjustMode = ADJUST_NONE;

    public AnimationPlayerView(Context context) {
        this(context, null);
    }

    public AnimationPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stands for the video's picture where a tap shows the menus.
        setBackgroundResource(R.drawable.animation_player_picture);
        // Inflating into this view puts every part in as a child, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_animation_player, this);
        videoView = (VideoView) findViewById(R.id.animation_video_view);
        adVideoView = (ExoplayerView) findViewById(R.id.animation_ad_video_view);
        danmuLayout = (AnimationDanmuLayout) findViewById(R.id.animation_danmu_layout);
        brightnessLayout = (AnimationAdjustBrightnessLayout) findViewById(R.id.animation_adjust_brightness_layout);
        volumeLayout = (AnimationAdjustVolumeLayout) findViewById(R.id.animation_adjust_volume_layout);
        progressLayout = (AnimationAdjustPlayProgressLayout) findViewById(R.id.animation_adjust_progress_layout);
        bufferLayout = (AnimationBufferLayout) findViewById(R.id.animation_buffer_layout);
        loadingLayout = (AnimationLoadingLayout) findViewById(R.id.animation_loading_layout);
        reloadView = (TextView) findViewById(R.id.animation_reload_view);
        topMenu = (AnimationTopMenu) findViewById(R.id.animation_top_menu);
        bottomMenu = (AnimationBottomMenu) findViewById(R.id.animation_bottom_menu);
        wimoLayout = (AnimationWimoLayout) findViewById(R.id.animation_wimo_layout);
        lockLayout = (AnimationLockLayout) findViewById(R.id.animation_lock_layout);
        flowTipsLayout = (AnimationFlowTipsLayout) findViewById(R.id.animation_flow_tips_layout);
        play3TimesTipsLayout = (AnimationPlay3TimesTipsLayout) findViewById(R.id.animation_play3times_tips_layout);
        orderTipsLayout = (AnimationOrderTipsLayout) findViewById(R.id.animation_order_tips_layout);
        adLayout = (AnimationAdLayout) findViewById(R.id.animation_ad_layout);
        adPictureView = (AnimationAdPictureView) findViewById(R.id.animation_ad_picture_view);
        adImageLayout = (AnimationAdImageLayout) findViewById(R.id.animation_ad_image_layout);

        // A tap on the reload view hides it. If retryListener is null and no item is known yet,
        // that is all the tap does.
        reloadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.setVisibility(GONE);
                if (retryListener != null) {
                    retryListener.onRetry();
                } else if (!TextUtils.isEmpty(itemId) || !TextUtils.isEmpty(hwItemId)) {
                    // autoPlay is true, so the item plays as soon as it is prepared.
                    playItem(itemId, hwItemId, true);
                }
            }
        });
        // 点击画面显示或隐藏菜单
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenusOnBack();
            }
        });
        // onDown returns true so the detector keeps tracking the gesture and later reports its
        // taps and scrolls. Each new gesture starts with no slide mode.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                adjustMode = ADJUST_NONE;
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 is the down event, so the slide's side of the screen is judged by where the
                // finger started.
                adjust(e1, distanceX, distanceY);
                return true;
            }
        });

        setVideoListeners();
        setMenuListeners();
        setTipsListeners();
        // The parts start in the portrait layout, to match fullScreen being false.
        setScreenModes(false);
    }

    private void setVideoListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The bar shows pausedPosition, which after a quality change is the point play
                // will resume from, not zero.
                bottomMenu.updateProgressInfo(videoView.getDuration(), pausedPosition);
                // With autoPlay off or a host pause, only the loading layer goes. A later play tap
                // or onResume starts the video through resumeIfReady.
                if (autoPlay && !pausedByHost) {
                    resumeIfReady();
                } else {
                    loadingLayout.hide();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // prepared stays true after completion, which lets replay start again straight
                // away.
                stopPlayingParts();
                // The next item follows only if moveToNextItem(false) has not cleared
                // playNextOnCompletion and the info names both next ids. Otherwise the bottom menu
                // switches to its ending state.
                if (playNextOnCompletion && hasNextItem()) {
                    playNextItem();
                } else {
                    bottomMenu.setEndingState(true);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                showReloadView();
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The buffer layer follows the player's buffering start and end reports. Returning
                // false leaves the info unhandled for the player.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferLayout.setTipsVisible(true);
                    bufferLayout.setTips(getContext().getString(R.string.animation_buffer));
                    bufferLayout.show();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    bufferLayout.hide();
                }
                return false;
            }
        });
    }

    private void setMenuListeners() {
        topMenu.setOnAnimationTopMenuListener(new AnimationTopMenu.TopMenuListener() {
            // Quality picks arrive through onQualityChanged instead, so these two need no action.
            @Override
            public void onQualityDismiss() {
            }

            @Override
            public void onQualityClick(View view) {
            }

            @Override
            public void onBackClick(View view, boolean isFullscreen) {
                // The button shows in the full screen bar only: back leaves full screen.
                if (fullScreen) {
                    changeScreenMode(false);
                } else if (listener != null) {
                    listener.onClose(view);
                }
            }

            @Override
            public void onFavorClick(View view, boolean isFavor) {
                // isFavor is the state before the tap; changeFavor cancels when it is true.
                changeFavor(isFavor);
            }

            @Override
            public void onShareClick(View view) {
                // Sharing needs a loaded item info; a tap made before onPlay does nothing.
                if (currentWatchInfo != null && currentWatchInfo.info != null) {
                    hideMenus();
                    new ShareDialogHelper(getContext()).showShareDialogWithEndorse(currentWatchInfo.info.shareText,
                            currentWatchInfo.info.opusUrl, currentWatchInfo.info.wapUrl, opusType, hwOpusId, false);
                }
            }

            @Override
            public void onSettingClick(View view) {
                hideMenus();
                AnimationSettingDialog dialog = new AnimationSettingDialog(getContext());
                dialog.setOnCloseListener(new AnimationSettingDialog.CloseListener() {
                    @Override
                    public void onClose() {
                        // Closing the settings dialog re-reads the narrow-screen setting.
                        applyScreenSize();
                    }
                });
                dialog.show();
            }

            @Override
            public void onQualityChanged(int quality) {
                changeQuality(quality);
            }

            @Override
            public void onWimoClick(View view) {
                showDevices();
            }
        });

        bottomMenu.setOnAnimationBottomMenuListener(new AnimationBottomMenu.BottomMenuListener() {
            @Override
            public void onPlayClick(View sender) {
                if (casting) {
                    WimoControlHelper.getInstance().onPlay();
                } else {
                    // onResume clears the host pause and resumes any showing ad and the video.
                    onResume();
                }
            }

            @Override
            public void onPauseClick(View sender) {
                if (casting) {
                    WimoControlHelper.getInstance().onPause();
                } else {
                    pausePlayback();
                    // The pause ad is loaded on each pause. resumeIfReady hides it again.
                    adImageLayout.loadAd();
                }
            }

            @Override
            public void onReplayClick(View sender) {
                // After a completion prepared is still true, so resumeIfReady can restart from 0.
                // Resetting danmuLoadedUntil makes the danmu load again from the start.
                bottomMenu.setEndingState(false);
                pausedByHost = false;
                videoView.seekTo(0);
                danmuLoadedUntil = 0;
                danmuLayout.clearDanmu();
                resumeIfReady();
            }

            @Override
            public void onNextClick(View sender) {
                if (hasNextItem()) {
                    // The next item plays now, and the ones after it follow on their own.
                    moveToNextItem(true);
                } else {
                    ToastUtils.showShort(R.string.animation_player_no_more_item);
                }
            }

            @Override
            public void onScreenModeClick(View sender, boolean isFullMode) {
                changeScreenMode(isFullMode);
            }

            @Override
            public void onDanmuClick(View sender, boolean openDanmu) {
                danmuLayout.setIsOpenDanmu(openDanmu);
                // The danmu timer starts only while the video plays; otherwise resumeIfReady
                // starts it later.
                if (openDanmu && videoView.isPlaying()) {
                    startDanmu();
                }
            }

            @Override
            public void onLockClick(View sender) {
                // While locked, showMenus does nothing. Unlocking shows the menus again.
                hideMenus();
                lockLayout.lock();
            }

            @Override
            public void onDanmuInputClick(View sender) {
                showDanmakuDialog();
            }

            @Override
            public void onCategoryClick(View sender) {
                // The items are listed on the detail screen below the player.
                changeScreenMode(false);
            }

            @Override
            public void onSeekStop(SeekBar seekBar) {
                if (casting) {
                    // a playing device only seeks (onPlay would load the episode again from 0); a
                    // paused one seeks and resumes there
                    if (WimoControlHelper.getInstance().isPause()) {
                        WimoControlHelper.getInstance().onSeekPlay(seekBar.getProgress());
                    } else {
                        WimoControlHelper.getInstance().onSeek(seekBar.getProgress());
                    }
                } else {
                    // A local seek also moves the danmu and the pending resume point; see seekTo.
                    seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onSeekStart(SeekBar seekBar) {
                // Stopping the updater keeps it from moving the bar under the finger. seekTo posts
                // it again when the video is playing.
                removeCallbacks(progressUpdater);
            }
        });

        lockLayout.setOnAnimationLockLayoutListener(new AnimationLockLayout.LockListener() {
            @Override
            public void onUnlock() {
                showMenus();
            }
        });

        loadingLayout.setOnAnimationLoadingListener(new AnimationLoadingLayout.LoadingListener() {
            @Override
            public void onBackClick(View view) {
                // Unlike the top menu's back button, this one closes the player even in full
                // screen.
                if (listener != null) {
                    listener.onClose(view);
                }
            }

            @Override
            public void onScreenModeClick(View view, boolean isFullScreen) {
                changeScreenMode(isFullScreen);
            }
        });

        wimoLayout.setListener(new AnimationWimoLayout.WimoListener() {
            @Override
            public void onStopClick(View view) {
                // Ends casting and resumes local play from the device's position.
                stopCasting();
            }

            @Override
            public void onChangeDeviceClick(View view) {
                showDevices();
            }
        });
    }

    private void setTipsListeners() {
        // The flow and play-3-times tips hold playback through isHeld. Continue calls
        // resumeIfReady, which starts the video only when no tip or ad still shows.
        flowTipsLayout.setOnAnimationFlowTipsLayoutListener(new AnimationFlowTipsLayout.FlowTipsListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onOpenVip() {
                VipCenterActivity.startVipCenter(getContext());
            }

            @Override
            public void onContinue() {
                resumeIfReady();
            }
        });
        play3TimesTipsLayout.setOnListener(new AnimationPlay3TimesTipsLayout.TipsListener() {
            @Override
            public void onOpenVip() {
                VipCenterActivity.startVipCenter(getContext());
            }

            @Override
            public void onContinue() {
                resumeIfReady();
            }

            @Override
            public void onShown() {
            }
        });
        orderTipsLayout.setOnListener(new AnimationOrderTipsLayout.OrderTipsListener() {
            @Override
            public void onOpenVipClick(View v) {
                // Opens the VIP centre with its order flag set.
                VipCenterActivity.startVipCenterWithOrder(getContext(), true);
            }

            @Override
            public void onBackClick(View v, boolean isFullScreen) {
                changeScreenMode(isFullScreen);
            }

            @Override
            public void onPurchaseClick(View v) {
                // The item is asked for again once signed in, with the user's own rights: a bought
                // item plays, one still refused is offered for purchase (onError).
                LoginProxyAction.create(getContext()).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        orderTipsLayout.hide();
                        // purchaseAsked must be set after playItem, because playItem runs
                        // stopItem, and stopItem clears the flag. The flag then tells onError that
                        // a refusal of 14 should lead to a purchase offer.
                        playItem(itemId, hwItemId, true);
                        purchaseAsked = true;
                    }
                }).execute();
            }
        });
        // Both a stopped ad and a finished ad end in finishAd, which hides the ad parts and lets
        // the item start.
        adLayout.setOnAnimationAdLayoutListener(new AnimationAdLayout.OnAnimationAdLayoutListener() {
            @Override
            public void onAdStopped() {
                finishAd();
            }

            @Override
            public void onScreenModeChange(View view, boolean isFullScreen) {
                changeScreenMode(isFullScreen);
            }

            @Override
            public void onAdFinished(String adId) {
                finishAd();
            }
        });
        adImageLayout.setOnAnimationAdImageLayoutListener(new AnimationAdImageLayout.AnimationAdListener() {
            @Override
            public void onCloseClick(View closeView) {
            }

            @Override
            public void onAdClick(View adView) {
                // The layout itself reports the tap, opens the ad's link and hides.
            }
        });
        // A picture ad ends the same way as a video ad.
        adPictureView.setOnAnimationAdPictureViewListener(new AnimationAdPictureView.OnAnimationAdPictureViewListener() {
            @Override
            public void onScreenModeChange(View view, boolean isFullScreen) {
                changeScreenMode(isFullScreen);
            }

            @Override
            public void onAdFinished(String adId) {
                finishAd();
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
     * Names the opus whose items playItem plays. The first call also starts the top bar's clock and
     * battery, the volume and brightness slides and the casting control.
     */
    public void startPlayback(Activity activity, int opusType, String opusName, String opusId, String hwOpusId) {
        this.activity = activity;
        this.opusType = opusType;
        this.opusName = opusName;
        this.opusId = opusId;
        this.hwOpusId = hwOpusId;
        // One helper is made per view, and it reports back to this view through PlayWorkCallback.
        if (playWorkHelper == null) {
            playWorkHelper = new PlayWorkHelper(this);
        }
        topMenu.setBackTitle(opusName);
        // The battery receiver, clock, audio, brightness and casting listener are set up once.
        // Later calls for another opus skip them, and onDestroy releases them.
        if (!attached) {
            attached = true;
            topMenu.registerBatteryReceiver(activity);
            topMenu.startTimeUpdates();
            volumeLayout.initAudio(activity);
            brightnessLayout.setScreenBrightness(activity);
            WimoControlHelper.getInstance().setListener(wimoListener);
            WimoControlHelper.getInstance().init(activity.getApplicationContext());
        }
        // The narrow-screen scale is applied again for each opus.
        applyScreenSize();
        // The play-3-times tip may show again on the first item of this opus.
        firstItem = true;
        initialized = true;
    }

    /**
     * Asks for the item and plays it when its address arrives (at once when autoPlay).
     */
    public void playItem(String itemId, String hwItemId, boolean autoPlay) {
        // Calls made before startPlayback, or after reset, are ignored.
        if (!initialized) {
            return;
        }
        this.itemId = itemId;
        this.hwItemId = hwItemId;
        this.autoPlay = autoPlay;
        // A freshly chosen item is not held by an earlier host pause.
        this.pausedByHost = false;
        // The old item is stopped and the loading layer shown before the request. The answer comes
        // to onPlay or onError.
        stopItem();
        playWorkHelper.startPlay(opusType, opusId, hwOpusId, itemId, hwItemId, quality);
    }

    /**
     * Stops the current item; with playNow the info's next item is asked for at once. The flag
     * also says whether the items after it follow on their own.
     */
    public void moveToNextItem(boolean playNow) {
        // Unlike stopItem, this leaves the danmu, the order tips and the loading layer as they
        // are. With playNow the stopItem inside playNextItem clears them.
        stopPlayingParts();
        videoView.stopPlayback();
        prepared = false;
        bottomMenu.setPlay(false);
        pausedPosition = 0;
        playNextOnCompletion = playNow;
        if (playNow) {
            playNextItem();
        }
    }

    /**
     * Both the next item ids must be present; the info's own next ids are used as they are.
     */
    private boolean hasNextItem() {
        return currentWatchInfo != null && currentWatchInfo.info != null
                && !TextUtils.isEmpty(currentWatchInfo.info.nextItemId) && !TextUtils.isEmpty(currentWatchInfo.info.nextHwItemId);
    }

    private void playNextItem() {
        if (!hasNextItem()) {
            return;
        }
        stopItem();
        // The next item is asked for with the current quality index, and it is answered through
        // onPlay like any other.
        playWorkHelper.startPlayNext(opusType, opusId, hwOpusId, currentWatchInfo.info.nextItemId, currentWatchInfo.info.nextHwItemId, quality);
    }

    /**
     * 停止当前集：清掉弹幕，显示加载中，等待下一个地址
     */
    private void stopItem() {
        // Every stop path goes through here before a new address is asked for. Clearing
        // purchaseAsked means a refusal after this stop shows the order tips again.
        stopPlayingParts();
        videoView.stopPlayback();
        prepared = false;
        pausedPosition = 0;
        danmuLoadedUntil = 0;
        danmuLayout.clearDanmu();
        reloadView.setVisibility(GONE);
        orderTipsLayout.hide();
        purchaseAsked = false;
        bottomMenu.setEndingState(false);
        bottomMenu.setPlay(false);
        loadingLayout.show();
    }

    /**
     * Back to the state before startPlayback.
     */
    public void reset() {
        // stopItem shows the loading layer, so it is hidden again here. The registrations made in
        // startPlayback stay until onDestroy.
        stopItem();
        loadingLayout.hide();
        initialized = false;
        currentWatchInfo = null;
        itemId = null;
        hwItemId = null;
        playNextOnCompletion = true;
        hideMenus();
    }

    /**
     * Paused ads are resumed. The video starts only if it is prepared and nothing holds it.
     */
    public void onResume() {
        pausedByHost = false;
        if (adLayout.isShowing()) {
            adLayout.onResume();
        }
        if (adPictureView.isShowing()) {
            adPictureView.onResume();
        }
        resumeIfReady();
    }

    public void pausePlayback() {
        pausedByHost = true;
        if (adLayout.isShowing()) {
            adLayout.onPause();
        }
        if (adPictureView.isShowing()) {
            adPictureView.onPause();
        }
        // The position is saved only when the video was playing. A pending resume point, for
        // example from a quality change, is otherwise kept.
        if (videoView.isPlaying()) {
            videoView.pause();
            pausedPosition = videoView.getCurrentPosition();
        }
        stopPlayingParts();
        bottomMenu.setPlay(false);
    }

    /**
     * The casting helper is released only when casting is on, and its listener is removed only if
     * startPlayback registered it.
     */
    public void onDestroy() {
        stopPlayingParts();
        videoView.stopPlayback();
        pausedPosition = 0;
        bottomMenu.setPlay(false);
        danmuLayout.releaseDanmu();
        adLayout.onDestroy();
        adPictureView.onDestroy();
        if (attached) {
            attached = false;
            topMenu.stopTimeUpdates();
            topMenu.unregisterBatteryReceiver();
            if (casting) {
                casting = false;
                WimoControlHelper.getInstance().release();
            }
            WimoControlHelper.getInstance().setListener(null);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (activity != null) {
            // Full screen turns with the sensor between the two landscape orientations; otherwise
            // the screen is fixed to portrait.
            activity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setScreenModes(fullScreen);
    }

    /**
     * Every part that has its own portrait and landscape layout is told the mode.
     */
    private void setScreenModes(boolean fullScreen) {
        topMenu.setScreenMode(fullScreen);
        bottomMenu.setScreenMode(fullScreen);
        loadingLayout.setScreenMode(fullScreen);
        orderTipsLayout.setScreenMode(fullScreen);
        adLayout.setScreenMode(fullScreen);
        adPictureView.setScreenMode(fullScreen);
        adImageLayout.setScreenMode(fullScreen);
        wimoLayout.setScreenMode(fullScreen);
    }

    /**
     * A part asks for the other screen mode: the player and its screen change to it.
     */
    private void changeScreenMode(boolean fullScreen) {
        setFullScreen(fullScreen);
        if (listener != null) {
            listener.onFullScreenChanged(fullScreen);
        }
    }

    public void setFavor(boolean favor) {
        // The top menu takes the state every time, but the listener hears only about a change.
        topMenu.setIsFavor(favor);
        if (this.favor != favor) {
            this.favor = favor;
            if (listener != null) {
                listener.onFavorChanged(hwOpusId, favor);
            }
        }
    }

    /**
     * 收藏或取消收藏（需登录），成功后通知各界面
     */
    private void changeFavor(final boolean isFavor) {
        // Runs after sign-in. The posted FavorEvent carries the new state (!isFavor); the flag and
        // the top menu are not changed here.
        LoginProxyAction.create(getContext()).setLoginCall(new LoginCallback() {
            @Override
            public void doAction(boolean isLogin) {
                RequestListener done = new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        EventBus.getDefault().post(new FavorEvent(hwOpusId, !isFavor, opusType));
                    }

                    @Override
                    public void onFailure(int errorNo, String errorStr) {
                        ToastUtils.showShort(errorStr);
                    }
                };
                OpusCollectService service = new OpusCollectService(getContext());
                if (isFavor) {
                    service.cancelCollectOpus(opusType, opusId, hwOpusId, done);
                } else {
                    service.collectOpus(opusType, opusId, hwOpusId, done);
                }
            }
        }).execute();
    }

    public void showReloadView() {
        // The loading layer and the menus are hidden so the reload view is what the user can act
        // on.
        reloadView.setVisibility(VISIBLE);
        loadingLayout.hide();
        hideMenus();
    }

    private void showMenus() {
        if (lockLayout.isLocked()) {
            return;
        }
        // The casting buttons show only when the casting helper is initialised and the item is
        // online, or no info has arrived yet.
        if (WimoControlHelper.getInstance().isInit() && (currentWatchInfo == null || currentWatchInfo.info.isOnline())) {
            topMenu.showWimoButtons();
        } else {
            topMenu.hideWimoButtons();
        }
        topMenu.show();
        bottomMenu.showMenu();
    }

    private void hideMenus() {
        topMenu.hide();
        bottomMenu.hideMenu();
    }

    /**
     * Hides the menus if shown. Returns whether back was used up doing so.
     */
    public boolean dismissMenusOnBack() {
        // Back is consumed only when a menu was actually shown; otherwise the host handles it.
        if (topMenu.isShowing() || bottomMenu.isShowing()) {
            hideMenus();
            return true;
        }
        return false;
    }

    /**
     * The menu key shows or hides the menus; it is always used up.
     */
    public boolean toggleMenusOnBack() {
        if (topMenu.isShowing() || bottomMenu.isShowing()) {
            hideMenus();
        } else {
            showMenus();
        }
        return true;
    }

    /**
     * A touch that starts on none of the parts' controls is the player's own: a tap or a slide.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down event is judged. Intercepting it sends the rest of the gesture to
        // onTouchEvent. A touch that starts on a control goes to that control instead.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && !onControl(this, event.getX(), event.getY());
    }

    /**
     * Children are tried from the topmost one down. The point is shifted into each child's
     * coordinates before its children are searched; for example, x=120, y=40 in a child at left
     * 100 and top 20 is tested as 20, 20. Hidden children and children that do not cover the point
     * are skipped.
     */
    private static boolean onControl(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.isClickable() || child instanceof AbsSeekBar || (child instanceof ViewGroup
                    && onControl((ViewGroup) child, x - child.getLeft(), y - child.getTop()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps the gesture stream coming here. Lifting or cancelling the
        // touch ends any slide.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            finishAdjust();
        }
        return true;
    }

    /**
     * 滑动调节：横向调进度，左半边竖向调亮度，右半边竖向调音量
     */
    private void adjust(MotionEvent start, float distanceX, float distanceY) {
        // The direction is fixed by the first scroll event that sets a mode. A sideways slide is
        // refused before the video is prepared or while casting. In that case the mode stays none,
        // so the next scroll event judges the direction again.
        if (adjustMode == ADJUST_NONE) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (!prepared || casting) {
                    return;
                }
                adjustMode = ADJUST_PROGRESS;
                progressLayout.setTotal(videoView.getDuration());
                progressLayout.setCurrentProgress(videoView.getCurrentPosition());
                progressLayout.show();
            } else if (start.getX() < getWidth() / 2) {
                adjustMode = ADJUST_BRIGHTNESS;
                brightnessLayout.setVisibility(VISIBLE);
            } else {
                adjustMode = ADJUST_VOLUME;
                volumeLayout.show();
            }
        }
        if (adjustMode == ADJUST_PROGRESS) {
            // distanceX is the previous x minus the current x, so moving right gives a negative
            // value and adds time. A full-width slide covers the whole duration. For example, with
            // a width of 1000 and a duration of 600000 ms, distanceX -10 adds 6000 ms. Math.max
            // keeps a zero width from dividing by zero.
            progressLayout.setCurrentProgress(progressLayout.getCurrentProgress()
                    - (int) (distanceX * videoView.getDuration() / Math.max(1, getWidth())));
        } else if (adjustMode == ADJUST_BRIGHTNESS && activity != null) {
            // distanceY is positive when the finger moves up, which raises the brightness. A
            // full-height slide is worth 255 units. For example, with a height of 800, distanceY 8
            // gives 2040/800 = 2.55, which the cast turns into 2.
            brightnessLayout.setCurrentBrightness(brightnessLayout.getCurrentBrightness()
                    + (int) (distanceY * 255 / Math.max(1, getHeight())));
            brightnessLayout.setScreenBrightness(activity);
        } else if (adjustMode == ADJUST_VOLUME) {
            // A full-height slide spans the whole volume range; this value stays a float, with no
            // rounding to an int.
            volumeLayout.setCurrentVolume(volumeLayout.getCurrentVolume()
                    + distanceY * volumeLayout.getMaxVolume() / Math.max(1, getHeight()));
            volumeLayout.applyVolume();
            volumeLayout.updateProgress();
        }
    }

    private void finishAdjust() {
        if (adjustMode == ADJUST_PROGRESS) {
            progressLayout.hide();
            // The seek happens only when the finger lifts; during the slide only the progress
            // layer moves.
            seekTo(progressLayout.getCurrentProgress());
        } else if (adjustMode == ADJUST_BRIGHTNESS) {
            // The brightness is stored only at the end of the slide; during it, it is only applied
            // to the window.
            brightnessLayout.saveBrightness();
            brightnessLayout.setVisibility(GONE);
        } else if (adjustMode == ADJUST_VOLUME) {
            volumeLayout.hide();
        }
        adjustMode = ADJUST_NONE;
    }

    private void seekTo(int position) {
        videoView.seekTo(position);
        // A waiting resume point moves with the seek, so resumeIfReady does not jump back to the
        // old place.
        if (pausedPosition > 0) {
            pausedPosition = position;
        }
        // The danmu is cleared and fetched again from the new position.
        danmuLoadedUntil = position;
        danmuLayout.clearDanmu();
        bottomMenu.updateProgressInfo(videoView.getDuration(), position);
        if (videoView.isPlaying()) {
            // The updater is posted again only if the video plays, matching its removal in
            // onSeekStart.
            post(progressUpdater);
        }
    }

    /**
     * A tip, the ad or casting holds the item back; its video starts when none does.
     */
    private boolean isHeld() {
        // The order tips and the reload view are not part of this check.
        return casting || adLayout.isShowing() || adPictureView.isShowing() || flowTipsLayout.isShowing()
                || play3TimesTipsLayout.isShowing();
    }

    private void resumeIfReady() {
        // Every start of the item's video goes through this gate.
        if (!prepared || isHeld()) {
            return;
        }
        // A pending resume point is used once and then cleared.
        if (pausedPosition > 0) {
            videoView.seekTo(pausedPosition);
            pausedPosition = 0;
        }
        videoView.start();
        // The pause ad is hidden whenever play resumes.
        adImageLayout.hideAd();
        loadingLayout.hide();
        bottomMenu.setPlay(true);
        // Removing the updater before posting it keeps only one once-a-second chain running.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
        startDanmu();
    }

    /**
     * Stops the bar updates and the danmu timer; the VideoView itself is left alone.
     */
    private void stopPlayingParts() {
        removeCallbacks(progressUpdater);
        danmuLayout.stopDanmuTimer();
        danmuLayout.pauseDanmu();
    }

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            bottomMenu.updateProgressInfo(videoView.getDuration(), videoView.getCurrentPosition());
            // Posts itself again each second until removeCallbacks stops it.
            postDelayed(this, 1000);
        }
    };

    /**
     * 打开弹幕时，每5秒取一次接下来5秒的弹幕
     */
    private void startDanmu() {
        // The on/off state is read from the stored preference each time before the timer starts.
        danmuLayout.setIsOpenDanmu(AppPreferences.isCartoonOpenDanmu());
        if (!danmuLayout.isOpenDanmu()) {
            return;
        }
        danmuLayout.startDanmuTimer(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long tick) {
                // Each fetch starts from the later of the playing position and the end of the last
                // fetch. For example, at 12000 ms with 15000 already loaded, it fetches from 15000
                // and marks 20000 as loaded.
                int from = Math.max(videoView.getCurrentPosition(), danmuLoadedUntil);
                danmuLoadedUntil = from + 5000;
                danmuLayout.loadDanmu(opusType, hwOpusId, hwItemId, from);
            }
        });
    }

    private void showDanmakuDialog() {
        DanmakuDialog dialog = new DanmakuDialog(getContext());
        dialog.setListener(new DanmakuDialog.OnDanmakuSendListener() {
            @Override
            public void onSend(String text, float textSize, String textColor, int type) {
                // Sent danmu go to the item named by hwItemId.
                danmuLayout.sendDanmu(opusType, hwOpusId, hwItemId, text, textSize, textColor, type);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * 切换清晰度：从当前位置播放该清晰度的地址
     */
    private void changeQuality(int newQuality) {
        // An index out of range, an empty address or missing info leaves the quality as it is.
        String[] urls = currentWatchInfo == null ? null : currentWatchInfo.info.qualityUrlList;
        if (urls == null || newQuality < 0 || newQuality >= urls.length || TextUtils.isEmpty(urls[newQuality])) {
            return;
        }
        int position = videoView.getCurrentPosition();
        quality = newQuality;
        playingUrl = urls[newQuality];
        stopPlayingParts();
        prepared = false;
        // The old position becomes the resume point. For example, switching at 83000 ms prepares
        // the new address, and resumeIfReady seeks to 83000. The choice is kept in quality for
        // later items but not saved to the preferences here.
        pausedPosition = position;
        loadingLayout.show();
        videoView.setVideoURI(Uri.parse(playingUrl));
    }

    /**
     * 按照设置的画面比例（全屏或75%）缩放画面
     */
    private void applyScreenSize() {
        // Scaling the view keeps its layout size, so the narrow picture stays centred in the same
        // frame.
        float scale = AppPreferences.isCartoonNarrowScreen() ? 0.75f : 1f;
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);
    }

    private void finishAd() {
        adLayout.hide();
        adPictureView.hide();
        adVideoView.setVisibility(GONE);
        // The item starts if it is already prepared and no tip still holds it.
        resumeIfReady();
    }

    /**
     * 投屏：搜索设备并列出
     */
    private void showDevices() {
        hideMenus();
        WimoControlHelper wimo = WimoControlHelper.getInstance();
        // The dialog opens on the current list. Devices found later reach it through
        // wimoListener.onDeviceChange.
        wimo.scanDevice();
        devicesDialog = new WimoDevicesSelectorDialog(getContext(), wimo.getDeviceList());
        devicesDialog.setListener(new WimoDevicesSelectorDialog.Listener() {
            @Override
            public void onSelectDevices(WimoDeviceEntity entity) {
                castTo(entity);
            }
        });
        devicesDialog.show();
    }

    /**
     * 投屏到选中的设备，本地画面暂停
     */
    private void castTo(WimoDeviceEntity device) {
        WimoControlHelper wimo = WimoControlHelper.getInstance();
        // Only the chosen device is marked as selected.
        for (WimoDeviceEntity each : wimo.getDeviceList()) {
            each.isSelected = each == device;
        }
        wimo.setWimoDevice(device);
        // The device gets the current address and duration. The local position is not kept here;
        // stopCasting takes it from the device instead.
        wimo.addShareFile(playingUrl, videoView.getDuration());
        wimo.onPlay();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        stopPlayingParts();
        // The danmu is turned off while casting; it is not turned back on by stopCasting itself.
        danmuLayout.setIsOpenDanmu(false);
        casting = true;
        wimoLayout.setWimoDeviceName(device.deviceName);
        wimoLayout.show();
        topMenu.setWimoStatus(true);
        bottomMenu.setWimoStatus(true);
        bottomMenu.setScreenMode(fullScreen);
        bottomMenu.setPlay(true);
    }

    /**
     * 退出投屏，本地从设备播放到的位置继续
     */
    private void stopCasting() {
        WimoControlHelper wimo = WimoControlHelper.getInstance();
        // The device's position is read before it is stopped.
        int position = (int) wimo.getCurrentProgress();
        wimo.onStop();
        casting = false;
        wimoLayout.hide();
        topMenu.setWimoStatus(false);
        bottomMenu.setWimoStatus(false);
        bottomMenu.setScreenMode(fullScreen);
        // A zero position keeps any earlier resume point.
        if (position > 0) {
            pausedPosition = position;
        }
        // With casting now false, local play restarts if the video is prepared and no ad or tip
        // holds it.
        resumeIfReady();
    }

    /**
     * Each callback that changes the UI does so through post, so the change runs on the view's
     * thread.
     */
    private final WimoControl.Listener wimoListener = new WimoControl.Listener() {
        @Override
        public void onDeviceChange(List<WimoDeviceEntity> deviceList) {
            post(new Runnable() {
                @Override
                public void run() {
                    // The open dialog's list is refreshed in place through its adapter.
                    if (devicesDialog != null && devicesDialog.isShowing()) {
                        RecyclerView list = (RecyclerView) devicesDialog.findViewById(R.id.devices_rcyv);
                        if (list != null && list.getAdapter() != null) {
                            list.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        @Override
        public void onProgressChange(final long currentProgress, final long total) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Updates that arrive after casting has stopped do not move the local progress
                    // bar.
                    if (casting) {
                        bottomMenu.updateProgressInfo((int) total, (int) currentProgress);
                    }
                }
            });
        }

        @Override
        public void devicePause() {
            showDevicePlaying(false);
        }

        @Override
        public void deviceStopped() {
            showDevicePlaying(false);
        }

        @Override
        public void devicePlaying() {
            showDevicePlaying(true);
        }

        @Override
        public void onVolumeChange(int volume) {
        }

        @Override
        public void onFail(int code, final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(msg);
                }
            });
        }
    };

    /**
     * The play button follows the device only while casting.
     */
    private void showDevicePlaying(final boolean playing) {
        post(new Runnable() {
            @Override
            public void run() {
                if (casting) {
                    bottomMenu.setPlay(playing);
                }
            }
        });
    }

    @Override
    public void onPlay(PlayWorkRequestBean request, WatchOpusInfo contentInfo, AuthRespond authRespond) {
        // An answer without item info cannot be played and shows the reload view.
        if (contentInfo == null || contentInfo.info == null) {
            showReloadView();
            return;
        }
        currentWatchInfo = contentInfo;
        itemId = contentInfo.info.itemId;
        hwItemId = contentInfo.info.hwItemId;
        // The top bar falls back to the opus name when the item has no name.
        topMenu.setBackTitle(TextUtils.isEmpty(contentInfo.info.itemName) ? opusName : contentInfo.info.itemName);
        setFavor(contentInfo.info.isFavor());
        if (listener != null) {
            listener.onInfoLoaded(contentInfo);
        }
        // The item's addresses by quality; the one in use, else the first there is.
        String[] urls = contentInfo.info.qualityUrlList;
        // The quality in use wins; otherwise the first non-empty address is taken. For example,
        // with ["", "a", "b"] and quality 2, index 1 is taken first and then replaced by index 2,
        // giving "b". With quality 0, "a" is taken.
        int chosen = -1;
        for (int i = 0; urls != null && i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i]) && (chosen < 0 || i == quality)) {
                chosen = i;
            }
        }
        String url = chosen >= 0 ? urls[chosen] : null;
        // With no quality address, the first watch address of the auth answer is used, and quality
        // is left unchanged.
        if (url == null && authRespond != null && authRespond.watchUrlList != null && authRespond.watchUrlList.length > 0) {
            url = authRespond.watchUrlList[0];
        }
        if (TextUtils.isEmpty(url)) {
            showReloadView();
            return;
        }
        if (chosen >= 0) {
            quality = chosen;
        }
        playingUrl = url;
        // An online item gets status 1. The quality button shows only for status 0, and the flow
        // tips get the same status.
        int playStatus = contentInfo.info.isOnline() ? 1 : 0;
        topMenu.setUrlList(urls);
        topMenu.setCurrentQuality(quality);
        topMenu.setConnectType(playStatus);
        topMenu.setQualityButtonVisible(playStatus == 0);

        // The play-3-times tip can show only for the first item after startPlayback.
        play3TimesTipsLayout.showTipsIfNeeded(firstItem);
        firstItem = false;
        flowTipsLayout.updateFlowTips(playStatus, true);
        // The ad parts are shown before the URI is set, so isHeld holds the video once it is
        // prepared. finishAd then starts it. A video ad also needs the activity.
        if (contentInfo.hasAd() && contentInfo.adQueryResponse.getAdList().get(0).isPictureAd()) {
            adPictureView.show();
            adPictureView.setAdInfo(contentInfo.adQueryResponse);
        } else if (contentInfo.hasAd() && activity != null) {
            adVideoView.setVisibility(VISIBLE);
            adLayout.show();
            adLayout.setup(activity, contentInfo.adQueryResponse, adVideoView);
        }
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void onAuthSuccess(PlayWorkRequestBean request, AuthRespond authRespond) {
        // The address comes with onPlay.
    }

    @Override
    public void onError(PlayWorkRequestBean request, int error, String msg) {
        // The order tips show at once. The price comes later from a separate auth request, and if
        // that request fails the tips stay without a price.
        if (error == 17) {
            // A guest may not watch this item: open VIP or sign in and buy, at the price of the
            // refusing auth answer, which the error does not carry. A purchase asks for this item.
            itemId = request.itemId;
            hwItemId = request.hwItemId;
            loadingLayout.hide();
            orderTipsLayout.setScreenMode(fullScreen);
            orderTipsLayout.show();
            ApiServiceManager.create(AuthApiService.class).opusAuth(request.hwOpusId, request.hwItemId, request.opusType, 2, request.quality, "")
                    .subscribe(new Subscriber<ResponseBean<AuthRespond>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ResponseBean<AuthRespond> answer) {
                            if (answer.getResult() != null && answer.getResult().opusAuth != null) {
                                orderTipsLayout.setAuthRespond(answer.getResult());
                            }
                        }
                    });
            return;
        }
        // A refusal of 14 leads to the purchase offer only right after the signed-in retry from
        // the order tips. Otherwise it falls through to the message and the reload view.
        if (error == 14 && purchaseAsked) {
            purchaseAsked = false;
            loadingLayout.hide();
            queryOpusPay(request);
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
        showReloadView();
    }

    /**
     * 订购本集：取本集的价格，弹出支付方式
     */
    private void queryOpusPay(final PlayWorkRequestBean request) {
        // Without a price, the order tips come back and the user can try again.
        ApiServiceManager.create(PlayerApiService.class).queryOpusPayInfo(request.opusType, request.hwOpusId, request.hwItemId)
                .subscribe(new ProgressSubscriber<ResponseBean<OpusPayBean>>() {
                    @Override
                    protected void onNext(ResponseBean<OpusPayBean> data, int status) {
                        if (data.getResult() == null) {
                            ToastUtils.showShort(ExceptionManage.FAIL_API_MSG);
                            orderTipsLayout.show();
                        } else {
                            showPayTypeDialog(request, data.getResult());
                        }
                    }

                    @Override
                    protected void onError(AppException exception, int code, int errorcode) {
                        ToastUtils.showShort(exception.getMessage());
                        orderTipsLayout.show();
                    }
                });
    }

    /**
     * Paid, the item is asked for again and plays; any other answer shows its message and the
     * order tips again.
     */
    private void showPayTypeDialog(final PlayWorkRequestBean request, OpusPayBean opusPay) {
        // The pay dialog is filled from the item's price info.
        ChoosePayTypeDialogBean chooseBean = new ChoosePayTypeDialogBean();
        chooseBean.setPayTitle(getContext().getString(R.string.opus_order_comic));
        chooseBean.setPayTip(getContext().getString(R.string.opus_order_fee_tips));
        chooseBean.setDiscMoney(opusPay.opusPayInfo.discMoney);
        chooseBean.setOrigMoney(opusPay.opusPayInfo.origMoney);
        chooseBean.setIsMobilePay(opusPay.opusPayInfo.isMobilePay);
        chooseBean.setPayDesc(opusPay.opusPayInfo.orderMsg);
        chooseBean.setSpendType(opusPay.opusPayInfo.spentType);
        OrderPayController payController = new OrderPayController(getContext(), chooseBean, request.opusType, request.hwOpusId, request.hwItemId);
        payController.setOrderResultListener(new OrderPayController.OnOrderResultListener() {
            @Override
            public void orderResult(int resultCode, String msg, String specialUrl, Dialog payTypeDialog) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShort(msg);
                }
                payTypeDialog.dismiss();
                // Only result code 2 asks for the item again; any other code brings back the order
                // tips.
                if (resultCode == 2) {
                    playItem(request.itemId, request.hwItemId, true);
                } else {
                    orderTipsLayout.show();
                }
            }
        });
        payController.show();
    }

    @Override
    public void onReachBeginOrEnd(PlayWorkRequestBean request) {
        // No item lies beyond the current one, so the player shows the ending state.
        loadingLayout.hide();
        bottomMenu.setEndingState(true);
        ToastUtils.showShort(R.string.animation_player_no_more_item);
    }

    @Override
    public void onTaskResult(List<TaskPrizeInfo> taskPrizeInfos) {
        // Task prizes are shown by the screens that own the tasks.
    }
}
