/*
 * Runs the splash screen: it shows the current ad image or a default picture, waits for a delay
 * that depends on the ad and the channel, then goes to the new-version guide, a stored launch
 * campaign, or MainActivity. Test users with no saved check number go through an activation flow
 * first, and its callbacks bind the views. SplashLoader loads the ad bitmap on an executor and
 * hands it to the UI thread, which displays it and starts the exit timer; onSplashTimeout then
 * picks the next screen. The flags adClicked and activeLinkOpened stop timed navigation once the
 * user has tapped the ad or the campaign link, and onDestroy removes every pending timer.
 */
package com.brinevik.cmdm.ui.init;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnevo.miguqingonglib.activity.MiGuQinGongActivity;
import com.melnevo.miguqingongsdk.network.http.task.OnActivateAppListener;
import com.brinevik.android.R;
import com.brinevik.cmdm.MgdmApplication;
import com.brinevik.cmdm.apiservice.main.MainApiService;
import com.brinevik.cmdm.config.PayConfig;
import com.brinevik.cmdm.config.UserConfig;
import com.brinevik.cmdm.entity.active.LaunchActiveInfo;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.themes.VeryFirstConfigEntity;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.ad.AdImageManager;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.main.MainActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ContextUtils;
import com.brinevik.core.utils.DensityUtils;
import com.zendarel.uem.comm.AgentEngine;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 启动页
 */
public class InitActivity extends BaseFragmentActivity {
    /**
     * Weak, so finishSplash can finish the splash from elsewhere without keeping it alive. It is set
     * in initContent.
     */
    private static WeakReference<Activity> activityRef;

    private MainApiService apiService;
    private ImageView fullScreenView;
    private ImageView bottomView;
    private RelativeLayout activeLayout;
    private ImageView bgView;
    private ImageView bottomButton;
    private ImageView channelTipView;
    private AdImageManager adLoader;
    /**
     * Loaded in showLaunchActive; the click handlers and the campaign timer read it.
     */
    private LaunchActiveInfo launchInfo;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; it carries
     * both exit timers and is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**启动页广告图片*/
    Bitmap splashBitmap = null;
    /**
     * Written on the executor thread in SplashLoader and read on the UI thread by the ad click
     * handler and scheduleSplashExit.
     */
    AdDetailInfo adInfo = null;
    /**是否点击广告*/
    private boolean adClicked = false;
    /**是否打开了活动链接*/
    private boolean activeLinkOpened = false;
    /**视图是否准备好*/
    private boolean viewsReady = false;

    /**
     * 结束当前的启动页
     */
    public static synchronized void finishSplash() {
        Activity activity = null;
        // The reference is null before initContent runs or after an earlier call, and get()
        // returns null once the activity has been collected.
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity != null) {
            activity.finish();
        }
        // Cleared in every case, so a second call finds nothing to finish.
        activityRef = null;
    }

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Created here because onViewsReady uses it right away in loadVeryFirstConfig.
        apiService = ApiServiceManager.create(MainApiService.class);
        try {
            // If the agent fails to start, the exception is only logged and the splash goes on.
            AgentEngine.getInstance().start(this, PayConfig.paySecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopBarVisible(false);
        activityRef = new WeakReference<Activity>(this);
        // Test users without a saved check number go through activation first. Of its callbacks,
        // onHasActivated and onSuccess bind the views.
        if (UserConfig.isTestUser() && TextUtils.isEmpty(MiGuQinGongActivity.getSavedCheckNum(this))) {//未激活
            // Until a callback calls bindViews, viewsReady stays false and the view fields stay
            // null.
            MiGuQinGongActivity.launchActivation(this, activateListener);
            MiGuQinGongActivity.recordPageStart(this);
        } else {//直接进入
            // bindViews sets viewsReady, which lets onViewsReady start SplashLoader.
            bindViews();
        }

    }
    private void bindViews() {
        fullScreenView = (ImageView) findViewById(R.id.viewFull);
        bottomView = (ImageView) findViewById(R.id.viewBottom);
        activeLayout = (RelativeLayout) findViewById(R.id.rl_active_layout);
        bgView = (ImageView) findViewById(R.id.img_bg_view);
        bottomButton = (ImageView) findViewById(R.id.img_bottom_btn);
        channelTipView = (ImageView) findViewById(R.id.channel_tip_imgv);
        // Set only after every view field is assigned.
        viewsReady = true;
    }
    @Override
    public void onViewsReady() {
        // The config request is sent whether or not the views are ready.
        loadVeryFirstConfig();
        adLoader = new AdImageManager();
        if (viewsReady) {
            // SplashLoader runs off the UI thread and posts its view work back with runOnUiThread;
            // adLoader is created just above because SplashLoader uses it.
            ExecutorServiceHelp.executeDisplay(new SplashLoader());
        }
    }

    @Override
    public void onLoadData() {
        // An exception while attaching the handlers is only logged.
        try {
            //点击广告图进入首页
            fullScreenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the ad info loads, or on an ad without a link type, do nothing.
                    if (adInfo != null && !TextUtils.isEmpty(adInfo.getAdLinkType())) {
                        // Stops onSplashTimeout from navigating a second time.
                        adClicked = true;
                        Intent intent = new Intent(InitActivity.this, MainActivity.class);
                        intent.putExtra("AdInfo", adInfo);
                        startActivity(intent);
                    }
                }
            });
            //没有按钮图时点击背景打开活动
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a button image exists the background does nothing, and only the button
                    // opens the campaign.
                    if (TextUtils.isEmpty(launchInfo.buttonImgUrl)) {
                        openActiveLink();
                    }
                }
            });
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActiveLink();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVeryFirstConfig() {
        apiService.veryFirstConfig().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object data, int responseCode) {
                // The unchecked cast assumes the veryFirstConfig body is a ResponseBean of
                // VeryFirstConfigEntity.
                saveVeryFirstConfig((ResponseBean<VeryFirstConfigEntity>) data, responseCode);
            }

            protected void saveVeryFirstConfig(ResponseBean<VeryFirstConfigEntity> data, int responseCode) {
                // Kept in UserInfoManager so later screens can read it.
                UserInfoManager.setVeryFirstConfigEntity(data.getResult());
            }
        });
    }



    /**激活监听
     */
    private OnActivateAppListener activateListener = new OnActivateAppListener() {

        @Override
        public void onSuccess() {
            // View work in the activation callbacks is posted back to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindViews();
                    // This path picks the guide or the campaign step directly, without the splash
                    // timer.
                    if (isVersionChanged()) {
                        enterNewerGuide();
                    } else {
                        showLaunchActive();
                    }
                }
            });
        }

        @Override
        public void onHasActivated() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only binds the views; unlike onSuccess, this callback picks no next screen.
                    bindViews();
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancelling activation exits the whole application.
                    MgdmApplication.getApplication().exit();
                }
            });
        }

        @Override
        public void onError(String errorinfo) {

        }
    };

    /**
     * 打开活动链接
     */
    private void openActiveLink() {
        // Does nothing without a loaded campaign that has a link value; otherwise activeLinkOpened
        // also keeps the campaign timer from calling enterMain.
        if (launchInfo != null && !TextUtils.isEmpty(launchInfo.linkValue)) {
            activeLinkOpened = true;
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("LaunchActiveInfo", launchInfo);
            startActivity(intent);
        }
    }

    private class SplashLoader implements Runnable {
        @Override
        public void run() {
            // The result can be unsuccessful or hold a null bitmap; both cases fall through to the
            // default picture below.
            ResponseBean<Bitmap> adBitmap = adLoader.loadCurrentAdImage();
            final Bitmap currentAd = adBitmap.getResult();
            //广告图是否获取成功
            if (adBitmap.isSuccess() && adBitmap.getResult() !=null) {
                // Ad details are loaded and the impression reported only when a bitmap was loaded,
                // so on failure adInfo stays null and scheduleSplashExit uses the 500 ms default.
                adInfo = AppPreferences.loadAdDetail("home_ad_info");
                if (adInfo != null) {
                    //上报曝光
                    AdReporter.reportShow(adInfo.getAdInsertUrl(), adInfo.getAdImpressUrlList(),
                            adInfo.getAdInsertCode(),adInfo.getAdIndex(), adInfo.getAdId());
                }
            }
            // Display and the exit timer run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentAd != null) {
                        fullScreenView.setImageBitmap(currentAd);
                        // Kept so onDestroy can recycle it.
                        splashBitmap = currentAd;
                        // The view id comes from another library's R class.
                        findViewById(com.melvenia.loginlib.R.id.ad_imgv).setVisibility(View.VISIBLE);
                        showChannelTip(true);
                    } else {
                        // Without an ad the default splash image is shown, and the channel tip is
                        // moved lower.
                        fullScreenView.setImageResource(R.drawable.splash_img);
                        showChannelTip(false);
                    }
                    //底部图
                    bottomView.setImageResource(R.drawable.migu);
                    scheduleSplashExit();
                }
            });
            adLoader.refreshAd();
        }
    }
    /**
     * 显示渠道提示
     */
    private void showChannelTip(boolean isAdShown) {
        try {
            String channelId = UserConfig.getChannelId();
            // The asset is named after the channel id; if it is missing, open throws IOException,
            // which is logged and leaves the tip unchanged.
            InputStream is = getAssets().open("channels/" + channelId + ".png");
            Bitmap logoBitmap = BitmapFactory.decodeStream(is);
            is.close();
            // decodeStream returns null for data it cannot decode, and then the tip is left
            // unchanged.
            if (logoBitmap != null) {
                channelTipView.setVisibility(View.VISIBLE);
                channelTipView.setImageBitmap(logoBitmap);
                // Without an ad the tip is centred horizontally 125dp above the bottom edge; with
                // an ad it keeps its layout position.
                if (!isAdShown) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.setMargins(0, 0, 0, DensityUtils.dp2px(this, 125));
                    channelTipView.setLayoutParams(lp);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示启动活动
     */
    private void showLaunchActive() {
        launchInfo = AppPreferences.loadLaunchActiveInfo();
        // A missing or expired campaign goes straight to MainActivity.
        if (launchInfo != null && !launchInfo.isExpired()) {
            activeLayout.setVisibility(View.VISIBLE);
            //按钮图片
            if (launchInfo != null && !TextUtils.isEmpty(launchInfo.buttonImgUrl)) {
                ImageLoader.with(this).load(launchInfo.buttonImgUrl).into(bottomButton);
                bottomButton.setVisibility(View.VISIBLE);
            }
            // The previous ad image is preferred as background, with the campaign's start picture
            // URL as the fallback.
            final Bitmap cachedBitmap = adLoader.loadPreviousAdImage().getResult();//上一次的广告图
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cachedBitmap != null) {
                        bgView.setImageBitmap(cachedBitmap);
                    } else {
                        ImageLoader.with(MgdmApplication.getAppContext())
                                .load(launchInfo.startPicUrl)
                                .into(bgView);
                    }
                }
            });
            try {
                // showTime is in seconds: a showTime of 3 waits 3000 ms, then enters MainActivity
                // unless the campaign link was already opened.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!activeLinkOpened) {
                            //没有打开链接则进入首页
                            enterMain();
                        }
                    }
                }, launchInfo.showTime * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//没有活动，直接进入首页
            enterMain();
        }
    }
    /**
     * 进入首页
     */
    private void enterMain() {
        // Forwards the launching intent's data URI and extras, so a link that opened the splash
        // reaches MainActivity.
        Intent currIntent = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        if (currIntent.getData() != null) {
            intent.setData(currIntent.getData());
        }
        if (currIntent.getExtras() != null) {
            intent.putExtras(currIntent.getExtras());
        }
        startActivity(intent);
    }
    /**
     * 版本是否更新了
     */
    private boolean isVersionChanged() {
        // A first run with no stored version, or any difference from the current version name,
        // counts as changed.
        String olderVersion = AppPreferences.getIntroduceVersion();
        String currentVersion = AppUtils.getPkgVersionName(getPackageName());
        if (olderVersion == null || !olderVersion.equals(currentVersion)) {
            return true;
        }
        return false;
    }
    /**
     * 进入新版本引导页
     */
    private void enterNewerGuide() {
        // The current version is stored first, so the guide is shown once per version; the splash
        // then finishes.
        AppPreferences.setIntroduceVersion(AppUtils.getPkgVersionName(this.getPackageName()));
        Intent intent = new Intent(this, NewerGuideActivity.class);
        intent.putExtra("init", "init");
        ContextUtils.startActivity(this, intent);
        finish();
    }
    /**
     * 定时启动页退出的任务
     */
    private void scheduleSplashExit() {
        //默认停留的时间
        int delay = 500;
        //广告信息的停留时间
        if (adInfo != null && adInfo.getAdTime() != 0) {
            // adTime is in seconds, so an adTime of 5 gives 5000 ms; an ad with adTime 0 gets 3000
            // ms, and with no ad the 500 ms default stays.
            delay = adInfo.getAdTime() * 1000;
        } else if (adInfo != null) {
            delay = 3000;
        }
        //指定渠道固定停留1.5秒
        delay = UserConfig.getChannelId().equals("15082128") ? 1500 : delay;
        // The channel rule above is applied last and overrides all of these with 1500 ms for that
        // channel.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashTimeout();
            }
        }, delay);
    }
    /**
     * 启动页停留时间到了
     */
    private void onSplashTimeout() {
        // A tapped ad has already started MainActivity, so the timer does nothing.
        if (!adClicked) {
            if (isVersionChanged()) {
                enterNewerGuide();
            } else {
                showLaunchActive();
            }
        }
    }

    @Override
    protected boolean isWindowBackgroundKept() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the exit and campaign timers so they cannot start activities after the splash is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        //回收启动页图片
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            // Only the ad bitmap stored in splashBitmap is recycled; the default drawable is never
            // stored there.
            splashBitmap.recycle();
            splashBitmap = null;
        }

        //记录激活页面退出
        if (UserConfig.isTestUser()) {
            // Paired with recordPageStart in initContent for test users.
            MiGuQinGongActivity.recordPageExit(this);
        }
    }
}
