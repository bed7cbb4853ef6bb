/*
 * Plays a run of video ads from an AdInfo through an ExoPlayerController onto the surface of a
 * supplied ExoplayerView. It adds a countdown, loading and buffering overlays, a retry panel and
 * screen-mode controls. setup() must come first: it stores the ad list and the view, initialises
 * the controller and calls startAd(). startAd() resets the countdown, then playNextAd() pulls the
 * next item and loadAd() plays it. Each onPlayEnd advances until the last item ends; then the
 * listener hears onAdFinished and the player is released. One Handler runs the 500 ms countdown
 * loop, which the lifecycle methods and the error path cancel and repost.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer.text.Cue;
import com.brinevik.android.R;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdInfo;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.player.PlayerReloadLayout;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.CheckParamHelp;
import com.bellafen.exoplayerlib.controller.ExoPlayerController;
import com.bellafen.exoplayerlib.playview.ExoplayerView;

import java.util.List;

public class AnimationAdLayout extends LinearLayout {

    private TextView adTimeRemainText;
    private ImageView screenModeImage;
    private TextView screenModeText;
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private PlayerReloadLayout reloadLayout;
    private AnimationBufferLayout bufferLayout;

    private OnAnimationAdLayoutListener listener;

    private AdInfo adInfo;
    private ExoPlayerController playerController;
    private ExoplayerView videoView;

    /**
     * Sum of all ad durations from AdInfo, reloaded by resetProgress(). The countdown subtracts
     * playedAdTime and the player position from it before dividing by 1000.
     */
    private int totalAdTime;
    /**
     * Time credited for finished ads. playNextAd() adds each finished ad's getAdTime() times 1000,
     * so a 15 second ad adds 15000.
     */
    private int playedAdTime;
    /**
     * Player position saved by each countdown tick; the retry button seeks back to it after
     * reloading the current ad.
     */
    private long lastPosition;

    /**
     * Ad item loaded in the player. It is null until the first item is pulled, and it stays on the
     * last item once the list runs out.
     */
    private AdDetailInfo currentAdDetail;

    /**
     * Mirrors the mode last passed to setScreenMode(). The back button and the mode toggle pass
     * its negation to the listener.
     */
    private boolean isFullScreen = false;
    /**
     * Position captured in onPause(); in this class it is only written to the log.
     */
    private long pausePosition = 0L;

    /**
     * Bound to the looper of the thread that builds the view, so posted updaters run there.
     * removeCallbacksAndMessages(null) cancels every pending updater at once.
     */
    private Handler handler = new Handler();

    /**
     * The controller is created before setListeners() because that method registers the player
     * event listener on it.
     */
    public AnimationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        playerController = new ExoPlayerController();
        initViews();
        setListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_ad_layout, this);
        backButton = (ImageView) findViewById(R.id.backButton);
        adTimeRemainText = (TextView) findViewById(R.id.adTimeRemain);
        screenModeImage = (ImageView) findViewById(R.id.screenModeImageView);
        screenModeText = (TextView) findViewById(R.id.screenModeTextView);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        reloadLayout = (PlayerReloadLayout) findViewById(R.id.reloadLayout);
        bufferLayout = (AnimationBufferLayout) findViewById(R.id.adBufferLayout);
    }

    /**
     * Must run before anything plays, because startAd() reads adInfo and loadAd() takes its
     * surface from videoView. The controller is initialised before startAd() so the first load
     * finds it ready.
     */
    public void setup(Activity activity, AdInfo adInfo, ExoplayerView videoView) {
        this.adInfo = adInfo;
        this.videoView = videoView;
        playerController.init(activity);
        startAd();
    }

    private void setListeners() {
        findViewById(R.id.adLayout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PrintLog.d("AnimationAdVideoView", "点击广告");
                // Clicks before the first ad is loaded are ignored. A link type that is not a
                // numeric string opens nothing.
                if (currentAdDetail != null) {
                    // 上报广告点击
                    AdReporter.reportClick(currentAdDetail.getAdInsertUrl(), currentAdDetail.getAdClickUrlList(), currentAdDetail.getAdInsertCode(), currentAdDetail.getAdIndex(), currentAdDetail.getAdId());
                    // 广告点击跳转
                    handleLinkType(CheckParamHelp.parseInt(currentAdDetail.getAdLinkType()), currentAdDetail.getAdUrl());
                }
            }
        });

        // 返回按钮，非全屏时不显示
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only in full screen, where setScreenMode() makes the button visible, and
                // then asks the listener to leave full screen.
                if (isFullScreen && listener != null) {
                    listener.onScreenModeChange(v, !isFullScreen);
                }
            }
        });

        // 切换播放模式
        findViewById(R.id.screenModeLayout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScreenModeChange(v, !isFullScreen);
                }
            }
        });

        // 广告提示语
        findViewById(R.id.tipsLayout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openVipCenter();
            }
        });

        // 播放控制回调，触发对应逻辑
		playerController.setEventListener(new ExoPlayerController.PlayerEventListener() {
            @Override
            public void onPreparing(boolean playWhenReady) {
                PrintLog.e("AnimationAdVideoView", "onPreparing");
                // Preparing and buffering both go through showBuffering(), which stays hidden
                // while the initial loading layout is up.
                showBuffering();
            }

            @Override
            public void onBuffering(boolean playWhenReady) {
                PrintLog.e("AnimationAdVideoView", "onBuffering");
                showBuffering();
            }

            @Override
            public void onReady(boolean playWhenReady) {
                PrintLog.e("AnimationAdVideoView", "onReady");
                bufferLayout.hide();
            }

			@Override
			public void onPlayEnd(boolean playWhenReady) {
				PrintLog.e("AnimationAdVideoView", "onPlayEnd");
				// playNextAd() credits the finished ad and loads the next one. After the last ad
				// it reports onAdFinished and releases the player instead.
				playNextAd();
                bufferLayout.hide();
			}

			@Override
            public void onIdle(boolean playWhenReady) {
                PrintLog.e("AnimationAdVideoView", "onIdle");
                if (listener != null) {
                    listener.onAdStopped();
                }
                bufferLayout.hide();
            }

            @Override
            public void onError() {
                PrintLog.e("AnimationAdVideoView", "onError");
                // Cancels the countdown loop so it stops toggling the loading layout over the fail
                // tip; the retry button reposts it.
                handler.removeCallbacksAndMessages(null);
                reloadLayout.showLoadFail();
                loadingLayout.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdStopped();
                }
                bufferLayout.hide();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees,
                          float pixelWidthHeightRatio) {
                PrintLog.e("AnimationAdVideoView", "onVideoSizeChanged");
                // Forwards the decoded size and pixel ratio so the view can fit the picture.
                videoView.setVideoSize(width, height, pixelWidthHeightRatio);
            }

            @Override
            public void onSubtitleCues(List<Cue> list) {
                PrintLog.e("AnimationAdVideoView", "onSubtitleCues");
            }
        });

		// 重试
        reloadLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                reloadLayout.hideFailTip();

                // With an ad already current, the same item is reloaded and seeked to
                // lastPosition, the last position a tick saw before the failure. With none, the
                // whole sequence starts over from startAd().
                if (currentAdDetail != null) {
                    loadAd(currentAdDetail);
                    playerController.seekTo(lastPosition);

                } else {
                    startAd();
                }
                // onError cancelled the countdown loop, so it is posted again here.
                handler.post(new AdLayoutProgressUpdater());
            }
        });
    }

    /**
     * Link type 1 opens the in-app browser and 2 the system browser; any other value does nothing.
     * Both paths skip an empty URL.
     */
    private void handleLinkType(int linkType, String linkUrl) {
        switch (linkType) {
            case 1:
                PrintLog.e("dbg", "..内置浏览器..");
                // 内置浏览器
                openInBuiltBrowser(getContext(), linkUrl);
                break;
            case 2:
                // 系统浏览器
                if (!TextUtils.isEmpty(linkUrl)) {
                    AppUtils.openUrl(getContext(), linkUrl);
                }
                break;
        }
    }

    private void openInBuiltBrowser(Context context, String linkUrl) {
        // An empty or null URL starts nothing; otherwise the activity gets the URL plus a from
        // extra of 2.
        if (!TextUtils.isEmpty(linkUrl)) {
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", linkUrl);
            intent.putExtra("from", 2);
            getContext().startActivity(intent);
        }
    }

    /**
     * 点击播放提示语，进入VIP会员充值中心
     */
    private void openVipCenter() {
    	Intent intent = new Intent();
        intent.setClass(getContext(), VipCenterActivity.class);
        getContext().startActivity(intent);
    }

    public void setSurface(Surface surface) {
        playerController.setSurface(surface);
    }

    public void release() {
        playerController.release();
    }

    /**
     * Resumes playback only when the controller holds a player. It then clears pending callbacks
     * before posting, so exactly one countdown loop runs.
     */
    public void onResume() {
        PrintLog.e("AnimationAdVideoView", "onResume = " + pausePosition);
        if (playerController.hasPlayer()) {
            playerController.prepare();
            playerController.play();
        }

        handler.removeCallbacksAndMessages(null);
        handler.post(new AdLayoutProgressUpdater());
    }

    /**
     * Stops the countdown loop first. The position is captured only when a player exists, and
     * before pause() is called.
     */
    public void onPause() {
        PrintLog.e("AnimationAdVideoView", "pause = " + pausePosition);
        handler.removeCallbacksAndMessages(null);

        if (playerController.hasPlayer()) {
            pausePosition = playerController.getCurrentPosition();
            playerController.pause();
        }
    }

    public void onDestroy() {
        PrintLog.d("AnimationAdVideoView", "onDestroy");
        // Cancels the countdown so no tick reads the controller after its player is released.
        handler.removeCallbacksAndMessages(null);

        playerController.pause();
        playerController.releasePlayer();
    }

    private void startAd() {
        PrintLog.d("AnimationAdVideoView", "开始播广告");
        // The countdown is reset and its loop posted before the first item is pulled, so the
        // remaining time shows from the start.
        resetProgress();
        playNextAd();
    }

    /**
     * Credits the ad that just ended, converting seconds to milliseconds so 15 becomes 15000, and
     * lets handleAdEnd() decide whether the run is over. It then pulls the next item from adInfo.
     * A found item becomes current, is loaded and has its start and impression URLs reported. If
     * none is left it returns false and currentAdDetail keeps the old item.
     */
    private boolean playNextAd() {
        boolean playNext = true;
        AdDetailInfo lastAd = currentAdDetail;
        if (null != lastAd) {
            playedAdTime += lastAd.getAdTime() * 1000;
            handleAdEnd(lastAd, true);
        }
        AdDetailInfo adItem = adInfo.getNextAdItem();
        if (adItem != null) {
            currentAdDetail = adItem;
            loadAd(adItem);

            // 上报广告展示，直接播放的时候上报
            AdReporter.reportShowUrls(adItem.getAdStartUrlList());
            AdReporter.reportShow(adItem.getAdInsertUrl(), adItem.getAdImpressUrlList(), adItem.getAdInsertCode(), adInfo.getAdIndex(), adItem.getAdId());
        } else {
            playNext = false;
        }
        return playNext;
    }

    private void loadAd(AdDetailInfo adDetailInfo) {
        // Releases the previous item's player first. The URI is set only when hasPlayer() then
        // reports none; after that the SurfaceView's surface is attached and play() starts.
        playerController.releasePlayer();

        if (!playerController.hasPlayer()) {
            playerController.setUri(Uri.parse(adDetailInfo.getAdMaterialUrl()));
        }
        playerController.setSurface(videoView.getSurfaceView().getHolder().getSurface());
        playerController.play();
    }

    /**
     * 处理广告播放结束
     *
     * @param lastAd     刚播放完的广告
     * @param autoFinish 是否是自动播放结束
     */
    private void handleAdEnd(AdDetailInfo lastAd, boolean autoFinish) {
        // The last ad ending on its own notifies the listener with its id, reports its over URLs,
        // hides the layout and releases the player. An earlier ad ending on its own does nothing
        // here, and a manual end (autoFinish false) only hides. The only caller in this class
        // passes true.
        if (adInfo.isLastAd(lastAd) && autoFinish) {
            if (listener != null) {
                listener.onAdFinished(lastAd.getAdId());
            }
            AdReporter.reportClickUrls(lastAd.getAdOverUrlList());
            hide();
            // 播放广告结束后，释放player
            playerController.releasePlayer();
        } else {
            if (!autoFinish) {
                hide();
            }
        }
    }

    /**
     * 重置计时，并开始刷新剩余时间
     */
    private void resetProgress() {
        totalAdTime = adInfo.getTotalDuration();
        // playedAdTime returns to 0 so time credited in an earlier run is not subtracted again.
        playedAdTime = 0;
        handler.post(new AdLayoutProgressUpdater());
    }

    public void setScreenMode(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        // The back button and mode label are visible only in full screen, matching the back
        // button's own click guard.
        if (isFullScreen) {
            screenModeImage.setImageResource(R.drawable.cartoon_btn_cancel_full_screen_selector);
            screenModeText.setVisibility(View.VISIBLE);
            screenModeText.setText(R.string.cancel_full_screen);
            backButton.setVisibility(View.VISIBLE);
        } else {
            screenModeImage.setImageResource(R.drawable.cartoon_btn_full_screen_selector);
            screenModeText.setVisibility(View.GONE);
            screenModeText.setText(R.string.full_screen);
            backButton.setVisibility(View.GONE);
        }
    }

    public void hide() {
        if (isShowing()) {
            // INVISIBLE rather than GONE keeps the layout's space.
            setVisibility(View.INVISIBLE);
        }
    }

    public void show() {
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            // Puts the ad layer above its siblings each time it becomes visible.
            bringToFront();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Countdown loop. Each run updates the remaining seconds, toggles the loading layout and saves
     * lastPosition, then reposts itself after 500 ms until the handler's callbacks are removed.
     */
    private class AdLayoutProgressUpdater implements Runnable {

        @Override
        public void run() {
            long curPos = playerController.getCurrentPosition();
            // Integer division truncates and negatives clamp to zero. For example, total 30000,
            // played 10000 and position 4500 leave 15500, shown as 15S.
            adTimeRemainText.setText(Math.max(0, (totalAdTime - playedAdTime - curPos) / 1000) + "S");
            // The loading layout shows while the position is under 10 and no fail tip is up, so it
            // covers the start of each ad and gives way to the retry panel.
            loadingLayout.setVisibility((curPos < 10 && reloadLayout.isFailTipShowing() == false) ? View.VISIBLE : View.GONE);
            int loadingVisibility = loadingLayout.getVisibility();
            if (loadingVisibility == View.VISIBLE) {
                // Keeps the buffer overlay from stacking on the loading layout.
                bufferLayout.hide();
            }
            lastPosition = curPos;
            handler.postDelayed(this, 500);
        }
    }

    private void showBuffering() {
        int loadingVisibility = loadingLayout.getVisibility();
        // Only acts when the loading layout is gone, so the buffer overlay and its tip appear for
        // later stalls and not over the initial loading view.
        if (loadingVisibility == View.GONE){
            bufferLayout.setTipsVisible(true);
            bufferLayout.setTips(getContext().getString(R.string.animation_buffer));
            bufferLayout.show();
        }
    }

    public void setOnAnimationAdLayoutListener(OnAnimationAdLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: onAdStopped on idle or error, onScreenModeChange with the requested mode,
     * and onAdFinished with the last ad's id when the run completes.
     */
    public interface OnAnimationAdLayoutListener {
        void onAdStopped();
        void onScreenModeChange(View view, boolean isFullScreen);
        void onAdFinished(String adId);
    }
}
