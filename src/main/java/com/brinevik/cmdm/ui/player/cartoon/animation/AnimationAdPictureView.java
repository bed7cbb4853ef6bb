/*
 * Shows a run of picture ads from an AdInfo in an AdPictureView, with a countdown, loading and
 * retry overlays and screen-mode controls. setAdInfo() starts the run: startAd() zeroes the
 * credited time and playNextAd() pulls items, skipping any that are not picture ads.
 * loadPictureAd() queues a download of each image to the cache path through ExecutorServiceHelp.
 * Download callbacks are posted onto the handler, where success resets the countdown, loads the
 * file and starts the picture view. When the picture view reports onFinish, playNextAd() credits
 * that ad and moves on, until the last one ends and the listener hears onAdFinished.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdInfo;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.player.PlayerReloadLayout;
import com.brinevik.cmdm.ui.widget.AdPictureView;
import com.brinevik.cmdm.util.DownloadTask;
import com.brinevik.cmdm.util.StoragePaths;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.CheckParamHelp;

import java.io.File;

public class AnimationAdPictureView extends LinearLayout {

    private TextView adTimeRemainText;
    private ImageView screenModeImage;
    private TextView screenModeText;
    private RelativeLayout loadingLayout;
    private ImageView backButton;
    private PlayerReloadLayout reloadLayout;
	private LinearLayout tipsLayout;
	private RelativeLayout adImageLayout;
    private AdPictureView adPictureView;

    private OnAnimationAdPictureViewListener listener;

    private AdInfo adInfo;

    /**
     * Sum of ad durations from AdInfo, reread after each successful download. The countdown
     * divides it by 1000 before subtracting.
     */
    private int totalAdTime;
    /**
     * Credited time of finished ads, summed straight from getAdTime() without scaling. This
     * matches the countdown, which subtracts it after dividing totalAdTime by 1000.
     */
    private int playedAdTime;

    /**
     * Item being shown or downloaded; the retry button downloads this same item again.
     */
    private AdDetailInfo currentAdDetail;

    private boolean isFullScreen = false;

    /**
     * Download callbacks post their view work here, so it runs on the looper of the thread that
     * created this view rather than on whichever thread delivers the callback. Removing its
     * callbacks also cancels the countdown loop.
     */
    private Handler handler = new Handler();

    public AnimationAdPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_ad_picture_layout, this);

        adImageLayout = (RelativeLayout) findViewById(R.id.adImgLayout);
        adPictureView = (AdPictureView)findViewById(R.id.adPictureView);
        backButton = (ImageView) findViewById(R.id.backButton);
		tipsLayout = (LinearLayout) findViewById(R.id.tipsLayout);
		adTimeRemainText = (TextView) findViewById(R.id.adTimeRemain);
        screenModeImage = (ImageView) findViewById(R.id.screenModeImageView);
        screenModeText = (TextView) findViewById(R.id.screenModeTextView);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        reloadLayout = (PlayerReloadLayout) findViewById(R.id.reloadLayout);
    }

    private void setListeners() {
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
		tipsLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openVipCenter();
            }
        });

        // 播放控制回调，触发对应逻辑
        adPictureView.setOnAdPictureViewListener(new AdPictureView.Listener() {
            // Start, pause and resume events are only logged; only onFinish drives the sequence.
            @Override
            public void onStart() {
                PrintLog.d("AnimationAdPictureView", "onPlayStart");
            }

            @Override
            public void onPause() {
                PrintLog.d("AnimationAdPictureView", "onPlayPause");
            }

            @Override
            public void onResume() {
                PrintLog.d("AnimationAdPictureView", "onPlayStop");
            }

			@Override
			public void onFinish() {
				PrintLog.d("AnimationAdPictureView", "onPlayFinish");
				// Credits the ad just shown and queues the download for the next one.
				playNextAd();
			}
		});

        // 重试
        reloadLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Downloads the current item again. onError had cancelled the countdown loop, so
                // it is reposted.
                reloadLayout.hideFailTip();
                loadPictureAd();
                handler.post(new AdPictureProgressUpdater());
            }
        });

        adImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报广告点击
                AdReporter.reportClick(currentAdDetail.getAdInsertUrl(), currentAdDetail.getAdClickUrlList(), currentAdDetail.getAdInsertCode(), currentAdDetail.getAdIndex(), currentAdDetail.getAdId());
                // 广告点击跳转
                handleLinkType(CheckParamHelp.parseInt(currentAdDetail.getAdLinkType()), currentAdDetail.getAdUrl());
            }
        });
    }

    /**
     * Link type 1 opens the in-app browser and 2 the system browser; any other value, including an
     * unparsable type, does nothing. Both paths skip an empty URL.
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

    public void onResume() {
        PrintLog.e("AnimationAdPictureView", "onResume");

        // Restarts the picture view's timer. Pending callbacks are cleared before posting, so one
        // countdown loop runs.
        adPictureView.start();
        handler.removeCallbacksAndMessages(null);
        handler.post(new AdPictureProgressUpdater());
    }

    public void onPause() {
        PrintLog.e("AnimationAdPictureView", "pause");
        // Pauses the picture timer and stops the countdown, which would otherwise keep reposting
        // every 500 ms while paused.
        adPictureView.pause();
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        PrintLog.d("AnimationAdPictureView", "onDestroy");
        // Removing callbacks also drops any download result still waiting on the handler, so
        // nothing loads after stop().
        adPictureView.stop();
        handler.removeCallbacksAndMessages(null);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        // The countdown total is not read here; resetProgress() first runs when the first download
        // succeeds.
        startAd();
    }

    private void startAd() {
        PrintLog.d("AnimationAdPictureView", "开始播广告");
        // The only place playedAdTime returns to 0; resetProgress() leaves it alone.
        playedAdTime = 0;
        playNextAd();
    }

    /**
     * The finished ad is credited and closed before fetching the next. Returns false when no item
     * remains. An item that is not a picture ad is skipped, nothing loads for it and no show is
     * reported.
     */
    private boolean playNextAd() {
        boolean playNext = true;
        AdDetailInfo lastAd = currentAdDetail;
        if (null != lastAd) {
            playedAdTime += lastAd.getAdTime();
            handleAdEnd(lastAd, true);
        }
        AdDetailInfo adItem = adInfo.getNextAdItem();
        if (adItem != null) {
            currentAdDetail = adItem;
            // The display time is set on the picture view before the download, so it is in place
            // when the view is started.
            adPictureView.setAdTime(adItem.getAdTime());
            // loadPictureAd() returns true as soon as the download is queued. The show is
            // therefore reported before the image appears, even if the download later fails.
            if (loadPictureAd()) {
                // 上报广告展示，直接播放的时候上报
                AdReporter.reportShowUrls(adItem.getAdStartUrlList());
                AdReporter.reportShow(adItem.getAdInsertUrl(), adItem.getAdImpressUrlList(), adItem.getAdInsertCode(), adItem.getAdIndex(), adItem.getAdId());
            } else {
                // The skipped item is now currentAdDetail, so the recursive call credits its
                // getAdTime() and, if it is the last ad, runs the finish path. The recursion ends
                // when getNextAdItem() returns null or a picture ad is queued.
                playNext = playNextAd();
            }
        } else {
            playNext = false;
        }
        return playNext;
    }

    private boolean loadPictureAd() {
        // Returns false without downloading for a non-picture item. Otherwise it queues a
        // DownloadTask for the material URL into the cache path and returns true at once; the
        // result arrives through the callbacks below.
        if(!currentAdDetail.isPictureAd()) {
            return false;
        }

        ExecutorServiceHelp.normalEexecute(new DownloadTask(currentAdDetail.getAdMaterialUrl(), StoragePaths.getCachePath())
                .setCallback(new DownloadTask.DownloadCallback() {

                    @Override
                    public void onStart(String downloadUrl) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clears an earlier fail tip and shows the loading layout while
                                // the file downloads.
                                reloadLayout.hideFailTip();
                                loadingLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final String downloadUrl, final String localPath) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each successful download reads totalAdTime again and
                                // posts another updater.
                                resetProgress();
                                loadingLayout.setVisibility(View.GONE);
                                // Only a GIF (type 3) is loaded inside a try block. A failure
                                // there cancels the countdown and shows the retry panel instead of
                                // starting the timer. Other types, including unknown ones (0),
                                // load without a catch.
                                if(getAdType(downloadUrl) == 3){
                                    try {
                                        ImageLoader.with(adPictureView).load(new File(localPath)).useMemoryCache(false).into();
                                        adPictureView.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.removeCallbacksAndMessages(null);
                                        reloadLayout.showLoadFail();
                                        loadingLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    ImageLoader.with(adPictureView).load(new File(localPath)).useMemoryCache(false).into();
                                    adPictureView.start();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String downloadUrl, final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cancelling everything stops the countdown loop along with any
                                // callback still queued; the retry button reposts the loop.
                                handler.removeCallbacksAndMessages(null);
                                reloadLayout.showLoadFail();
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }));
        return true;
    }

    /**
     * 处理广告播放结束
     *
     * @param lastAd     刚播放完的广告
     * @param autoFinish 是否是自动播放结束
     */
    private void handleAdEnd(AdDetailInfo lastAd, boolean autoFinish) {
        // The last ad ending on its own notifies the listener, reports its over URLs and hides. An
        // earlier ad ending on its own does nothing, and a manual end only hides. The only caller,
        // playNextAd(), passes true.
        if (adInfo.isLastAd(lastAd) && autoFinish) {
            if (listener != null) {
                listener.onAdFinished(lastAd.getAdId());
            }
            AdReporter.reportClickUrls(lastAd.getAdOverUrlList());
            hide();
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
        // playedAdTime is left alone, because this runs after every download and must keep the
        // time credited to earlier ads.
        totalAdTime = adInfo.getTotalDuration();
        handler.post(new AdPictureProgressUpdater());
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
            // INVISIBLE rather than GONE keeps the view's space.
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
     * Countdown loop, reposted every 500 ms until the handler's callbacks are removed.
     */
    private class AdPictureProgressUpdater implements Runnable {

        @Override
        public void run() {
            int curPos = adPictureView.getCurrentTime();
            PrintLog.e("AnimationAdPictureView", "curPos = " + curPos);
            // With totalAdTime 15000, playedAdTime 5 and a picture time of 3, the text is 15 - 5 -
            // 3 = 7S; a negative result shows 0S.
            adTimeRemainText.setText(Math.max(0, totalAdTime / 1000 - playedAdTime - curPos) + "S");
            handler.postDelayed(this, 500);
        }
    }

    //获取广告类型
    private int getAdType(String adUrl) {

        // Maps the URL ending to 1 for jpg, 2 png, 3 gif, 4 jpeg and 0 otherwise. Only all-lower
        // or all-upper suffixes match, so photo.Gif gives 0 and loads on the non-GIF path.
        int type = 0;
        if (adUrl.endsWith(".jpg") || adUrl.endsWith(".JPG")) {
            type = 1;
        } else if (adUrl.endsWith(".png") || adUrl.endsWith(".PNG")) {
            type = 2;
        } else if (adUrl.endsWith(".gif") || adUrl.endsWith(".GIF")) {
            type = 3;
        } else if (adUrl.endsWith(".jpeg") || adUrl.endsWith(".JPEG")) {
            type = 4;
        }

        return type;
    }

    public void setOnAnimationAdPictureViewListener(OnAnimationAdPictureViewListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks for screen-mode requests and for completion of the run with the last ad's id;
     * there is no stop callback here.
     */
    public interface OnAnimationAdPictureViewListener {
        void onScreenModeChange(View view, boolean isFullScreen);
        void onAdFinished(String adId);
    }
}
