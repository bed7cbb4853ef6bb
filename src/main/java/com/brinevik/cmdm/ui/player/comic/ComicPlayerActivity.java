/*
 * Hosts the comic reader. It takes opus and item ids from the "playerBundle" extra and asks
 * PlayWorkHelper to resolve an episode and its authorization. It then hands the first quality URL
 * and a cache folder to the ComicUtil singleton, which draws pages into either CartoonView (page
 * by page) or RollPaperView (scrolling). View, plugin and play callbacks post messages to
 * PlayHandler, which updates page text, parse state and the reload view. The flags isParsed,
 * isPrevLoading, isNextLoading and isWatchLimited are shared by every path. Before the next
 * request, each chapter switch and the exit run the same reporting sequence: monthly watch,
 * history, statistics and traffic.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.zkyc.Interface.IAdViewCallBack;
import com.android.zkyc.Interface.ILoadProgressCallBack;
import com.android.zkyc.bean.Poster;
import com.android.zkyc.constant.ComicConfig;
import com.android.zkyc.constant.FileManager;
import com.android.zkyc.download.ComicStateListener;
import com.android.zkyc.download.DownThreadPool;
import com.android.zkyc.utils.ComicUtil;
import com.android.zkyc.utils.F;
import com.android.zkyc.view.CartoonView;
import com.android.zkyc.view.RollPaperView;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.auth.AuthApiService;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.apiservice.monthly.MonthlyTicketApiService;
import com.brinevik.cmdm.apiservice.player.comic.OpusCollectService;
import com.brinevik.cmdm.apiservice.player.comic.PlayerApiService;
import com.brinevik.cmdm.event.AuthRefreshEvent;
import com.brinevik.cmdm.event.FavorEvent;
import com.brinevik.cmdm.event.ItemWatchEvent;
import com.brinevik.cmdm.event.PlayerInfoEvent;
import com.brinevik.cmdm.config.UrlSigner;
import com.brinevik.cmdm.entity.ad.AdDetailInfo;
import com.brinevik.cmdm.entity.ad.AdInfo;
import com.brinevik.cmdm.entity.appupdate.DatabaseItem;
import com.brinevik.cmdm.entity.auth.AuthRespond;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.entity.detail.ItemInfo;
import com.brinevik.cmdm.entity.inbuilt.ShareInfoResponseBean;
import com.brinevik.cmdm.entity.pay.ChoosePayTypeDialogBean;
import com.brinevik.cmdm.entity.player.OpusPayBean;
import com.brinevik.cmdm.entity.player.PlayWorkRequestBean;
import com.brinevik.cmdm.entity.player.WatchOpusInfo;
import com.brinevik.cmdm.entity.recommend.recomList.ContentInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.module.play.PlayLaunchRunnable;
import com.brinevik.cmdm.module.play.PlayWorkCallback;
import com.brinevik.cmdm.module.play.PlayWorkHelper;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.module.traffic.TrafficStatsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.net.ExceptionManage;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.ad.AdReporter;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.detail.dialog.CatalogueListDialog;
import com.brinevik.cmdm.ui.guide.GuidePopup;
import com.brinevik.cmdm.ui.inbuilt.InBuiltBrowserActivity;
import com.brinevik.cmdm.ui.my.usergrowth.dialog.UserGrowthDialogActivity;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.ui.pay.OrderPayController;
import com.brinevik.cmdm.ui.player.PlayerRecmdOpusLayout;
import com.brinevik.cmdm.ui.player.PlayerReloadLayout;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.cmdm.util.HistorySyncManager;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.cmdm.util.VersionChecker;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ListUtil;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.CheckParamHelp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * 漫画播放器
 */
public class ComicPlayerActivity extends BaseFragmentActivity {

    /**
     * Log tag used by every PrintLog call in this class.
     */
    private static final String TAG = "Comic";

    /**
     * Key for the chapter-loading dialog in LoadingDialogManager. loadPrevChapter, loadNextChapter
     * and playItem show it under this key, and every success or failure path dismisses it by the
     * same key.
     */
    private static final String OPUS_LOADING = "opusLoading";       //加载弹窗ID

    /**
     * What-codes handled by PlayHandler. Only their distinctness matters to the switch in
     * handleMessage.
     */
    private static final int MSG_COMIC_PARSE_SUCCESS = 11111;       //插件解析成功
    private static final int MSG_PAGE_CHANGE = 11113;               //页码变化
    private static final int MSG_PAGE_FETCH_FAIL = 11115;           //加载失败

    /**
     * Set to this in onPrepare. Used as the Context for services, dialogs and intents created
     * here.
     */
    private Context context;

    private PlayerReloadLayout reloadLayout;       //重载视图
    private ComicPageMessageLayout pageMessageLayout;          //页信息
    private ComicTopMenu topMenu;                  //顶部菜单
    private ComicBottomMenu bottomMenu;            //底部菜单
    private ComicLoadingLayout loadingLayout;      //加载视图
    private BrightnessDialog settingsDialog;              //设置
    private ComicSettingDialog pageModeDialog;                //翻页模式
    private CatalogueListDialog itemDialog;               //选集
    private PlayerRecmdOpusLayout recmdOpusLayout; //推荐作品
    private ComicFlowTipsLayout flowTipsLayout;        //流量提示视图
    private ComicPlay3TimesTipsLayout play3TimesTipsLayout;    //播放三次提示视图
    private OrderTipsDialog vipDialog;           //开通包月弹窗

    /**
     * Both reader views sit in comicViewLayout. showRollPage and showCartoonPage make exactly one
     * of them visible and hide the other.
     */
    private RollPaperView rollPaperView;
    private CartoonView cartoonView;

    private GestureDetector gestureDetector;                     //手势管理器
    private OpusCollectService favorApiService;
    private AuthApiService authApiService;                       //权限管理器
    private PlayerApiService playerApiService;                   //播放器管理器
    private CommonApiService commonApiService;
    private MonthlyTicketApiService monthlyTicketApiService;     //包月相关接口

    /**
     * Set only in onPlaySuccess and null until the first episode resolves. retryLoad,
     * refreshVipAuth and applyLimit test for null. The reporting helpers dereference it once
     * isParsed is true, which only happens after a successful play.
     */
    private WatchOpusInfo watchOpusInfo;                         //播放所需的信息
    /**
     * Cleared by resetPlayState at the start of each episode. Then set from the play callback and
     * replaced by refreshVipAuth or authWithOrder.
     */
    private AuthRespond authRespond;                             //权限结构信息
    private PlayWorkHelper playWorkHelper;                                     //播放请求

    /**
     * First entry of the episode's ad list, or null when there is none. hasAdDetail gates every ad
     * report on it.
     */
    private AdDetailInfo adDetailInfo;                           //广告信息
    private Poster poster;
    /**
     * True from the parse-success message until the next resetPlayState or fetch-fail message.
     * While false, touches are swallowed and the exit-time reporting is skipped.
     */
    private boolean isParsed = false;                            //是否解析成功
    private boolean isWatchLimited = false;                      //是否已限制观看
    /**
     * The chapter-switch flags are set when a request starts. playItem also sets isNextLoading,
     * and a non-empty pendingItemId marks that case. They are cleared on parse success, on errors,
     * at the first or last chapter, and on image failure.
     */
    private boolean isPrevLoading = false;                       //是否正在加载上一话
    private boolean isNextLoading = false;                       //是否正在加载下一话
    /**
     * Passed to flowTipsLayout.updateForNetwork for the first episode only. applyPlaySettings sets
     * it to false afterwards.
     */
    private boolean isFirstLoad = true;                          //是否第一次加载视频
    /**
     * Snapshot taken in onViewsReady. refreshVipAuth compares it with the live login info to spot
     * a membership gained while the user was away.
     */
    private boolean isVip = false;                               //是否已经是包月用户

    /**
     * Sent unchanged with every API, statistics and event call in this class.
     */
    private int channelId = 2;                                   //频道ID
    private String opusId = "";                                  //作品ID
    private String hwOpusId = "";                                //华为作品ID
    private String itemId = "";                                  //剧集ID
    private String hwItemId = "";                                //华为剧集ID

    /**
     * Created by the field initializer, so it is bound to the thread that constructs the activity.
     */
    private final PlayHandler handler = new PlayHandler(this);            // 消息处理
    /**
     * Zero-based page index; it is shown as one-based. For example, 0 of 20 pages is displayed as
     * page 1 of 20.
     */
    private int currentPage = 0;                                 // 当前页数
    private int totalPages = 0;                                  // 总页数

    /**
     * Target of a catalogue selection. Set by playItem and cleared in onParseSuccess. While it is
     * non-empty, retryLoad re-requests this item instead of the next chapter.
     */
    private String pendingItemId = "";                           //待加载的itemId
    private String pendingHwItemId = "";                         //待加载的hwItemId

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        context = this;
        // When the bundle is missing, readIntentExtras toasts and calls exitPlayer(false). With
        // isParsed false and no episode loaded, only the traffic submit, stopPlayLaunch and
        // finish() have any effect.
        readIntentExtras(getIntent().getBundleExtra("playerBundle"));
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        favorApiService = new OpusCollectService(context);   //用于更新收藏状态
        // The ComicUtil singleton keeps this activity as its context until exitPlayer sets it back
        // to null.
        ComicUtil.getInstance().mContext = this;
        // One Poster object is reused for every episode; initPlayer refills it whenever an ad is
        // present.
        this.poster = new Poster();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_comic_player;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        bindViews();
        addComicViews();
        // Starts with sensor rotation off. The screen-mode button and switchOrientation later
        // request portrait or landscape explicitly.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    private void bindViews() {
        topMenu = (ComicTopMenu) findViewById(R.id.topMenuLayout);
        bottomMenu = (ComicBottomMenu) findViewById(R.id.bottomMenuLayout);
        loadingLayout = (ComicLoadingLayout) findViewById(R.id.loadingLayout);
        reloadLayout = (PlayerReloadLayout) findViewById(R.id.reloadLayout);
        pageMessageLayout = (ComicPageMessageLayout) findViewById(R.id.pageMessageLayout);
        // The two setting dialogs are built here rather than taken from the layout.
        // onBrightnessClick opens settingsDialog and onSettingClick opens pageModeDialog.
        settingsDialog = new BrightnessDialog(context, this);
        pageModeDialog = new ComicSettingDialog(context);
        recmdOpusLayout = (PlayerRecmdOpusLayout) findViewById(R.id.recmdOpusLayout);
        flowTipsLayout = (ComicFlowTipsLayout) findViewById(R.id.flowTipsLayout);
        play3TimesTipsLayout = (ComicPlay3TimesTipsLayout) findViewById(R.id.play3TimesTipsLayout);
    }

    private void addComicViews(){
        // 初始化控件
        cartoonView = new CartoonView(context);
        rollPaperView = new RollPaperView(context);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.comicViewLayout);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        relativeLayout.addView(cartoonView, lp);
        relativeLayout.addView(rollPaperView, lp);

        // Both stay hidden until applyPlaySettings picks one after the first parse success.
        cartoonView.setVisibility(View.GONE);
        rollPaperView.setVisibility(View.GONE);
    }

    @Override
    public void onViewsReady() {
        commonApiService = ApiServiceManager.create(CommonApiService.class);
        authApiService = ApiServiceManager.create(AuthApiService.class);
        playerApiService = ApiServiceManager.create(PlayerApiService.class);
        monthlyTicketApiService = ApiServiceManager.create(MonthlyTicketApiService.class);

        // The battery receiver and time updates started here are stopped again in onDestroy.
        pageMessageLayout.registerBatteryReceiver(this);
        pageMessageLayout.startTimeUpdates();
        // The loading overlay stays up until onParseSuccess or a fetch-fail message hides it.
        loadingLayout.showLoading();
        recmdOpusLayout.loadRecmd(channelId, opusId, hwOpusId);
        // The snapshot is taken before playback starts, so refreshVipAuth only reacts to a change
        // that happens afterwards.
        isVip = UserInfoManager.getUserLoginInfo().getUserInfo().isVip();
        startPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so returning from VipCenterActivity after a purchase triggers
        // reauthorization of the current item.
        refreshVipAuth();
    }

    /**
     * Acts only when an episode is loaded, the snapshot says non-VIP and the login info now says
     * VIP. In that case it drops the ad poster, updates the snapshot, and asks for a new
     * authorization of the current item. It then swaps in the returned URL and reloads the same
     * episode.
     */
    private void refreshVipAuth() {
        if (watchOpusInfo != null && !isVip && UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip() && watchOpusInfo.hasAd()) {
                ExecutorServiceHelp.executeBackground(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a background thread via ExecutorServiceHelp; any exception
                            // is only printed.
                            ComicUtil.getInstance().setPoster(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            PrintLog.d(TAG, "用户订购了会员需要重新鉴权替换地址");
            // The snapshot is updated before the loading check. If this call returns early below,
            // later calls see isVip true and skip the whole block.
            isVip = UserInfoManager.getUserLoginInfo().getUserInfo().isVip();

            if (isNextLoading || isPrevLoading) {
                return;
            }

            // Same argument layout as authWithOrder, but with an empty order id.
            authApiService.opusAuth(hwOpusId, watchOpusInfo.info.hwItemId, channelId, 2, 1, "")
                    .flatMap(new Func1<ResponseBean<AuthRespond>, Observable<AuthRespond>>() {
                        @Override
                        public Observable<AuthRespond> call(ResponseBean<AuthRespond> it) {
                            AuthRespond authRespond = it.getResult();
                            if (authRespond != null && authRespond.watchUrlList != null) {
                                for (int i = 0; i < authRespond.watchUrlList.length; i++) {
                                    String signedUrl = UrlSigner.signUrlIfEnabled(authRespond.watchUrlList[i]);
                                    if (!TextUtils.isEmpty(signedUrl)) {
                                        authRespond.watchUrlList[i] = signedUrl;
                                    }
                                }
                                return Observable.just(authRespond);
                            } else {
                                return Observable.just(null);
                            }
                        }
                    })
                    .subscribe(new ProgressSubscriber<AuthRespond>() {
                        @Override
                        protected void onNext(AuthRespond data, int status) {
                            handleAuthRespond(data, status);
                        }

                        @Override
                        protected void onError(AppException exception, int code, int errorcode) {
                            onAuthFailed();
                        }

                        protected void handleAuthRespond(AuthRespond data, int status){
                            // A null authorization goes to onAuthFailed, which closes the pay
                            // dialog, lifts any page limit and shows the reload view.
                            if (data == null) {
                                onAuthFailed();
                            } else {
                                if (vipDialog != null && vipDialog.isShowing()) {
                                    vipDialog.dismiss();
                                }

                                if (isWatchLimited) {
                                    cancelLimit();
                                }

                                // 更新全局权限信息
                                authRespond = data;

                                // 更新视频地址
                                watchOpusInfo.info.qualityUrlList[0] = data.watchUrlList[0];

                                // 清除广告
                                watchOpusInfo.adQueryResponse =  null;

                                // 重新播放新地址
                                retryLoad();

                                // 更新播放列表地址信息
                                postWatchEvent(watchOpusInfo);
                            }
                        }
                    }.showProgress(this, getString(R.string.opus_auth_dialog_tips), true));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the plugin's download tasks. The network listener is removed so it cannot touch
        // views after destroy.
        DownThreadPool.stoptask();//销毁所有在线播放器内容
        NetworkUtils.removeNetworkListener(networkListener);
        pageMessageLayout.unregisterBatteryReceiver();
        pageMessageLayout.stopTimeUpdates();
        loadingLayout.hideLoading();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super gets the key first. cartoonView only sees keys that super did not handle, and true
        // is returned only when cartoonView consumed the key.
        boolean flag = super.dispatchKeyEvent(event);
        if (!flag) {
            try {
                // If cartoonView throws, the exception is printed and flag stays false.
                flag = cartoonView.onKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cartoonView != null && flag) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked in priority order: while loading or before a parse, every touch is swallowed.
        // Otherwise one touch closes the settings dialog, the page-mode dialog or the menus, in
        // that order. Only when nothing is open does the event reach gestures, and the method then
        // returns false.
        if (isNextLoading || isPrevLoading || !isParsed) {
            // 加载中或未解析成功时直接消费事件
        } else if (settingsDialog.isShowing()) {
            dismissSettingsDialog();
        } else if (pageModeDialog.isShowing()) {
            dismissPageModeDialog();
        } else if (topMenu.isShowing() || bottomMenu.isShowing()) {
            hideMenus();
        } else {
            // The gesture detector and the views' action-up hooks run only when super did not
            // consume the event.
            if (!super.onTouchEvent(event)) {
                handleTouchUp(event);
            }
            return false;
        }
        return true;
    }

    private void handleTouchUp(MotionEvent event) {
        // gestureDetector is created in onLoadData, which must have run before touches reach this
        // point.
        gestureDetector.onTouchEvent(event);
        // ACTION_UP goes to whichever reader view is visible; both are checked, but only one is
        // shown at a time.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                if (cartoonView.getVisibility() == View.VISIBLE) {
                    cartoonView.onActionUp();
                }
                if (rollPaperView.getVisibility() == View.VISIBLE) {
                    rollPaperView.onActionUp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 开始播放
    private void startPlayback() {
        // retryLoad and the chapter loads reuse this helper instance, and stopPlayLaunch stops its
        // current launch runnable.
        playWorkHelper = new PlayWorkHelper(playWorkCallback);
        // The trailing 1 is passed in every startPlay, startPlayPrev and startPlayNext call in
        // this class.
        playWorkHelper.startPlay(channelId, opusId, hwOpusId, itemId, hwItemId, 1);
    }

    private void readIntentExtras(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so an absent id replaces the
            // field's "" default with null.
            opusId = bundle.getString("opusId");
            hwOpusId = bundle.getString("hwOpusId");
            itemId = bundle.getString("itemId");
            hwItemId = bundle.getString("hwItemId");
        } else {
            ToastUtils.showShort(R.string.comic_player_bundle_error);
            exitPlayer(false);
        }
    }

    @Override
    public void onLoadData() {
        // The gesture listener drives both reader views; only the visible one matters in practice.
        gestureDetector = new GestureDetector(context, new ComicGestureListener(cartoonView, rollPaperView));  //初始化手势监听
        // The same listener instance is also passed to ComicUtil.startPlay, so plugin and view
        // callbacks arrive in one place.
        cartoonView.setCartoonViewPlayListener(comicStateListener);
        rollPaperView.setRollViewPlayLinstener(comicStateListener);
        NetworkUtils.addNetworkListener(networkListener);

        topMenu.setOnComicTopMenuListener(new ComicTopMenu.OnComicTopMenuListener() {
            @Override
            public void onBackClick(View v) {
                exitPlayer(isParsed);
            }

            @Override
            public void onFavorClick(View v, final boolean favor) {
                // favor is the current state: true means the opus is already collected, so the
                // click cancels the collection. The request runs through LoginProxyAction's
                // doAction callback.
                LoginProxyAction.create(context).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        if (favor) {
                            favorApiService.cancelCollectOpus(channelId, opusId, hwOpusId, new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    StaticsticsManager.getInstance().contentCollectEvent(context, hwOpusId, "02");
                                    // The icon is updated only after the server confirms; failures
                                    // leave it unchanged and toast the server message, if any.
                                    topMenu.setIsFavor(false);
                                    if (!TextUtils.isEmpty(responseBean.getShowUserMsg())) {
                                        ToastUtils.showShort(responseBean.getShowUserMsg());
                                    }
                                    // Broadcasts the new collected state for this hwOpusId to
                                    // other screens.
                                    postCollectEvent(false);
                                }

                                @Override
                                public void onFailure(int errorCode, String showMessage) {
                                    if (!TextUtils.isEmpty(showMessage)) {
                                        ToastUtils.showShort(showMessage);
                                    }
                                }
                            });
                        } else {
                            favorApiService.collectOpus(channelId, opusId, hwOpusId, new RequestListener() {
                                @Override
                                public void onSuccess(ResponseBean responseBean) {
                                    StaticsticsManager.getInstance().contentCollectEvent(ComicPlayerActivity.this, hwOpusId, "01");
                                    topMenu.setIsFavor(true);
                                    if (!TextUtils.isEmpty(responseBean.getShowUserMsg())) {
                                        ToastUtils.showShort(responseBean.getShowUserMsg());
                                    }
                                    postCollectEvent(true);
                                    List ugResponseList = responseBean.getUgResponseList();
                                    // Prize dialogs open only for a non-empty list while the base
                                    // class's activity reference is set.
                                    if (!ListUtil.isEmpty(ugResponseList) && activity != null) {
                                        UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String showMessage) {
                                    if (!TextUtils.isEmpty(showMessage)) {
                                        ToastUtils.showShort(showMessage);
                                    }
                                }
                            });
                        }
                    }
                }).execute();
            }

            @Override
            public void onShareClick(View v) {

                // Without a network the request is not attempted; only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showShort(ExceptionManage.NONE_NET_MSG);

                } else {
                    commonApiService.queryShareInfoById("" + channelId, hwOpusId).subscribe(new ProgressSubscriber<ResponseBean<ShareInfoResponseBean>>(){
                        @Override
                        protected void onNext(ResponseBean<ShareInfoResponseBean> data, int status) {
                            handleShareInfo(data, status);
                        }

                        @Override
                        protected void onError(AppException exception, int code, int errorcode) {
                            ToastUtils.showShort(exception.getMessage());
                        }

                        protected void handleShareInfo(ResponseBean<ShareInfoResponseBean> data, int status){
                            ShareInfoResponseBean bean = data.getResult();
                            // A missing share payload falls back to the generic API-failure toast.
                            if(bean!=null && bean.getShareInfo()!=null){
                                ShareDialogHelper shareDialogHelper = new ShareDialogHelper(ComicPlayerActivity.this.context);
                                hideMenus();
                                shareDialogHelper.showShareDialogWithEndorse(bean.getShareInfo().getShareText(), bean.getShareInfo().getShareIconUrl(), bean.getShareInfo().getShareLinkUrl(), channelId, hwOpusId, false);
                                shareDialogHelper.setCallback(new ShareDialogHelper.ShareCallback() {
                                    @Override
                                    public void onShareSuccess(final int platformId) {
                                        // Share results are submitted only for logged-in users, on
                                        // a background thread with a freshly created service.
                                        if (UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()) {
                                            ExecutorServiceHelp.executeBackground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonApiService commonApiService = ApiServiceManager.create(CommonApiService.class);
                                                    commonApiService.shareResultSubmit(hwOpusId, platformId + "", 2).subscribe(new ProgressSubscriber<ResponseBean>(){
                                                        @Override
                                                        protected void onNext(ResponseBean data, int status) {
                                                            handleShareResult(data, status);
                                                        }

                                                        protected void handleShareResult(ResponseBean data, int status){
                                                            List ugResponseList = data.getUgResponseList();
                                                            if (!ListUtil.isEmpty(ugResponseList) && activity != null) {
                                                                UserGrowthDialogActivity.showPrizeDialogs(ugResponseList);
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                    }

                                    @Override
                                    public void onShareError() {
                                    }

                                    @Override
                                    public void onShareCancel() {
                                    }

                                    @Override
                                    public void onDismiss2() {

                                    }
                                });
                            }else{
                                ToastUtils.showShort(ExceptionManage.FAIL_API_MSG);
                            }
                        }
                    }.showProgress(context, "", true));
                }
            }

            @Override
            public void onSettingClick(View v) {
                // The settings button opens the page-mode dialog, not the brightness dialog.
                hideMenus();
                showPageModeDialog();
            }
        });

        bottomMenu.setOnComicBottomMenuListener(new ComicBottomMenu.OnComicBottomMenuListener() {
            @Override
            public void onSeekBarStop(SeekBar seekBar) {
                // If the recommendation overlay is up, seeking closes it and unlocks the menus, as
                // dismissRecmd does, but keeps the sought page.
                if (recmdOpusLayout.isRecmdShowing()) {
                    recmdOpusLayout.hideRecmd();
                    topMenu.setSettingEnabled(false);
                    topMenu.setLocked(false);
                    bottomMenu.setReplayMode(false);
                    bottomMenu.setMenuLocked(false);
                }
                // Seek progress is used directly as the zero-based page index, matching
                // setSeekBarProgress, which is fed currentPage.
                currentPage = seekBar.getProgress();
                // The handler message runs later. Its own dismissRecmd call then finds the overlay
                // already hidden.
                sendMessage(handler, MSG_PAGE_CHANGE, seekBar.getProgress());
                showPage(currentPage);
            }

            @Override
            public void onScreenModeClick(View v) {
                // Landscape always uses the roll view whatever the page mode. Returning to
                // portrait uses the page mode from pageModeDialog via showPage.
                if (bottomMenu.isVerticalScreen()) {
                    bottomMenu.setIsVertical(false);
                    bottomMenu.applyHorizontalScreenState();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    showRollPage(currentPage);
                    showHorizontalTips();
                } else {
                    bottomMenu.setIsVertical(true);
                    bottomMenu.applyVerticalScreenState();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showPage(currentPage);
                    showVerticalTips();
                }
                // Keeps the overlay's column count in step with the new orientation.
                if (recmdOpusLayout.isRecmdShowing()) {
                    recmdOpusLayout.setColumns(bottomMenu.isVerticalScreen());
                }
            }

            @Override
            public void onBrightnessClick(View v) {
                hideMenus();
                showSettingsDialog();
            }

            @Override
            public void onCategoryClick(View v) {
                // The catalogue opens only once episode info is loaded; it starts at the current
                // item's index.
                if (watchOpusInfo != null && watchOpusInfo.info != null) {
                    hideMenus();
                    showItemDialog(watchOpusInfo.info.index);
                }
            }

            @Override
            public void onRePlayClick(View v) {
                // Replay closes the overlay and jumps back to page 0 of the current episode.
                dismissRecmd(0);
            }

            @Override
            public void onHandModeChanged(boolean isLeftMode) {
                showVerticalTips();
            }
        });


        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        pageModeDialog.setListener(new ComicSettingDialog.ComicSettingListener() {

            @Override
            public void onRollSelected() {
                // In landscape a page-mode choice changes nothing now. The roll view stays and the
                // choice is applied on return to portrait through showPage.
                if (bottomMenu.isVerticalScreen()) {
                    showRollPage(currentPage);
                }
            }

            @Override
            public void onCarSelected() {
                if (bottomMenu.isVerticalScreen()) {
                    showCartoonPage(currentPage);
                    showVerticalTips();
                }
            }

            @Override
            public void onPageMessageChanged(boolean isShow) {
                if (isShow) {
                    pageMessageLayout.show();
                } else {
                    pageMessageLayout.hide();
                }
            }
        });

        recmdOpusLayout.setOnPlayerRecmdOpusListener(new PlayerRecmdOpusLayout.OnOpusClickListener() {
            @Override
            public void onOpusClick(ContentInfo contentInfo) {
                PrintLog.e(TAG, "OpusName : " + contentInfo.getOpusName());
                // Opening the detail screen needs a network. After starting it, the player reports
                // and finishes through exitPlayer.
                if (NetworkUtils.isNetworkAvailable()) {
                    Intent detailIntent = new Intent(context, ComicsDetailActivity.class);
                    detailIntent.putExtra("opusId", contentInfo.getOpusId());
                    detailIntent.putExtra("hwOpusId", contentInfo.getHwOpusId());
                    context.startActivity(detailIntent);
                    exitPlayer(isParsed);
                } else {
                    ToastUtils.showShort(getString(R.string.exception_none_net_msg));
                }
            }
        });
    }

    private PlayWorkCallback playWorkCallback = new PlayWorkCallback() {
        @Override
        public void onPlay(PlayWorkRequestBean requestBean, WatchOpusInfo watchOpusInfo, AuthRespond authRespond) {
            // Drops stale or late results: the episode is applied only when both timestamps match
            // and are non-zero, and the activity is not finishing. For example, request 100 with
            // info 100 passes, while info 0 or 99 is ignored.
            if (watchOpusInfo == null || isFinishing() || (watchOpusInfo.timestamp == 0 || requestBean.timestamp != watchOpusInfo.timestamp)) {
                return;
            }
            // 开始记录在线播放流性能
            StaticsticsManager.getInstance().setStartTimeForOnlinePlay(channelId, hwOpusId, watchOpusInfo.info.hwItemId);
            // 抛出订阅用户观看事件
            postWatchEvent(watchOpusInfo);
            PrintLog.i(TAG, "获取作品信息成功：" + watchOpusInfo.toString());
            onPlaySuccess(requestBean, watchOpusInfo, authRespond);
        }

        @Override
        public void onError(PlayWorkRequestBean requestBean, int errorCode, String errorMsg) {
            if (isFinishing()) {
                return;
            }
            // Routing: 17 goes to the login flow, 14 to handlePlayError, and 13 does nothing.
            // Every other code exits, and code 16 may toast first.
            if (errorCode == 17) {
                handlePlayLoginRequired(requestBean);
            } else {
                PrintLog.d(TAG, "error:" + errorCode + " ; errorMsg:" + errorMsg);
                if (errorCode == 14) {
                    handlePlayError(requestBean, errorMsg);
                } else if (errorCode != 13) {
                    if (errorCode == 16 && !TextUtils.isEmpty(errorMsg)) {
                        // For code 16 the message may be "n##text". The text is toasted when n is
                        // 1 or 2; for example "1##hello" toasts "hello", while "3##hello" shows
                        // nothing. Any message without exactly two parts is toasted whole.
                        String[] errorMsgs = errorMsg.split("##");
                        if (errorMsgs != null && errorMsgs.length == 2) {
                            // The part before "##" must parse as an integer; otherwise
                            // Integer.valueOf throws NumberFormatException.
                            int splitLength = Integer.valueOf(errorMsgs[0]);
                            if (splitLength == 1 || splitLength == 2) {
                                ToastUtils.showShort(errorMsgs[1]);
                            }
                        } else {
                            ToastUtils.showShort(errorMsg);
                        }
                    }
                    exitPlayer(isParsed);
                }
            }
        }

        @Override
        public void onTaskResult(List<TaskPrizeInfo> taskPrizeInfoList) {
            // Shows prize dialogs only for a non-empty list while the activity reference is set.
            if (!ListUtil.isEmpty(taskPrizeInfoList) && activity != null) {
                UserGrowthDialogActivity.showPrizeDialogs(taskPrizeInfoList);
            }
        }

        @Override
        public void onReachBeginOrEnd(PlayWorkRequestBean requestBean) {
            // No chapter exists in the requested direction. The loading dialog closes first. For
            // next, the recommendation overlay opens with locked menus in replay mode; for
            // previous, only a toast appears.
            LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
            if (requestBean.isPlayNext()) {
                isNextLoading = false;
                if (!recmdOpusLayout.isRecmdShowing()) {
                    recmdOpusLayout.setColumns(bottomMenu.isVerticalScreen());
                    recmdOpusLayout.showRecmd();
                    showMenus();
                    topMenu.setSettingEnabled(true);
                    // Both menus are brought in front of the overlay and locked. dismissRecmd and
                    // onSeekBarStop reverse this.
                    topMenu.bringToFront();
                    topMenu.setLocked(true);
                    bottomMenu.setReplayMode(true);
                    bottomMenu.bringToFront();
                    bottomMenu.setMenuLocked(true);
                }
            } else if (requestBean.isPlayPrev()) {
                isPrevLoading = false;
                ToastUtils.showShort(R.string.comic_no_previous_content);
            }

        }

        @Override
        public void onAuthSuccess(PlayWorkRequestBean requestBean, AuthRespond authRespond) {

        }
    };

    /**
     * Acts only while a chapter switch or catalogue pick is loading; a login error on the initial
     * load does nothing here. The flags are cleared, and after login the same request is reissued
     * by direction, or by the pending ids when it was neither next nor previous.
     */
    private void handlePlayLoginRequired(final PlayWorkRequestBean requestBean) {
        if (isPrevLoading || isNextLoading) {
            LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
            isPrevLoading = false;
            isNextLoading = false;
            PrintLog.i(TAG, "下一集为付费作品，需要登录");
            if (activity != null) {
                LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                    @Override
                    public void doAction(boolean isLogin) {
                        if (requestBean.isPlayNext()) {
                            loadNextChapter();
                        } else if (requestBean.isPlayPrev()) {
                            loadPrevChapter();
                        } else {
                            playItem(pendingItemId, pendingHwItemId);
                        }
                    }
                }).execute();
            }
        }
    }

    private void handlePlayError(PlayWorkRequestBean requestBean, String errorMsg) {
        // Requests not flagged next or previous show the reload view and keep the loading flags
        // and pending ids, so retryLoad can repeat the same request.
        if (!requestBean.isPlayNext() && !requestBean.isPlayPrev()) {
            sendMessage(handler, MSG_PAGE_FETCH_FAIL, null);
            if (!"执行成功".equals(errorMsg)) {
            }
        } else {
            // A failed next or previous load clears its flags and dialog and leaves the current
            // episode on screen.
            LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
            isPrevLoading = false;
            isNextLoading = false;
            if (!"执行成功".equals(errorMsg)) {
            }
            PrintLog.i(TAG, "加载上、下话获取地址失败");
        }
    }

    private void onPlaySuccess(PlayWorkRequestBean requestBean, WatchOpusInfo watchOpusInfo, AuthRespond authRespond) {
        // Resetting first keeps isParsed false while the new episode parses, so touches are
        // swallowed and exit reporting is skipped until it is ready.
        resetPlayState();

        if (requestBean.isPlayNext() || requestBean.isPlayPrev()) {
            PrintLog.e(TAG, "加载上一集或下一集成功");
        }
        // A negative start page is clamped to 0 here, for example -1 becomes 0. onParseSuccess
        // applies the upper clamp once the page count is known.
        currentPage = watchOpusInfo.info.current;
        if (watchOpusInfo.info.current < 0) {
            currentPage = 0;
        }
        PrintLog.i(TAG, "传入的当前页:" + watchOpusInfo.info.current + " ; 修正后的当前页:" + currentPage);

        this.watchOpusInfo = watchOpusInfo;
        this.authRespond = authRespond;

        //开始监控流量
        startTraffic(watchOpusInfo.info.hwItemId, watchOpusInfo.info.qualityUrlList[0]);
        // Passes this activity's opusId with the new episode's itemId and URL.
        initPlayer(opusId, this.watchOpusInfo.info.itemId, this.watchOpusInfo.info.qualityUrlList[0], currentPage, this.watchOpusInfo.adQueryResponse);
        postEpisodeEvent();
        // The title is the opus name, a space and the item index, for example "Name 5".
        topMenu.setBackTitle(watchOpusInfo.info.opusName + " " + watchOpusInfo.info.index);
    }

    //抛订阅剧集通知
    private void postEpisodeEvent() {
        // The episode event carries the opus ids, channel and the new item index.
        PlayerInfoEvent event = new PlayerInfoEvent();
        event.setOpusId(opusId);
        event.setHwOpusId(hwOpusId);
        event.setChannelId(channelId);
        event.setItemIndex(watchOpusInfo.info.index);
        EventBus.getDefault().post(event);
    }

    /**
     * Sets ComicConfig's content and chapter ids, then builds the cache folder from
     * FileManager.ROOT, both ids and a separator. For example, ids "A1" and "B2" give ROOT +
     * "A1B2/". Only the first ad is used; without ads, setPoster() is called with no argument.
     */
    private void initPlayer(String opusId, String itemId, String qualityFullUrl, int currentPage, AdInfo adInfo) {
        try {
            PrintLog.i(TAG, "初始化播放器数据");
            ComicConfig.ContentID = opusId;
            ComicConfig.ChapterID = itemId;
            String cartoonUrl = qualityFullUrl;
            String cartoonSavePath = FileManager.ROOT
                    + ComicConfig.ContentID + ComicConfig.ChapterID + File.separator;
            if (adInfo == null || adInfo.getAdList() == null || adInfo.getAdList().size() <= 0) {
                //动态设置插件广告信息
                ComicUtil.getInstance().setPoster();
            } else {
                try {
                    this.adDetailInfo = adInfo.getAdList().get(0);
                    // The poster carries the ad image, the ad data and the current VIP state, then
                    // goes to ComicUtil.
                    if (hasAdDetail()) {
                        poster.setAdImgUrl(adDetailInfo.getAdMaterialUrl());
                        poster.setAdInfo(adDetailInfo);
                        poster.setVip(UserInfoManager.getUserLoginInfo().getUserInfo().isVip());
                        ComicUtil.getInstance().setPoster(poster);
                        // The impression is reported as soon as the poster is set;
                        // adViewCallback.onAdShow reports again each time the plugin shows it.
                        AdReporter.reportShow(adDetailInfo.getAdInsertUrl(), adDetailInfo.getAdImpressUrlList(), adDetailInfo.getAdInsertCode(), adDetailInfo.getAdIndex(), adDetailInfo.getAdId());
                        PrintLog.w(TAG, "设置广告完成");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The parse result comes back through comicStateListener.onAnalySuccess, and failures
            // through queryData or onImgDownFailuer.
            ComicUtil.getInstance().startPlay(cartoonUrl, cartoonSavePath, comicStateListener, adViewCallback,loadProgressCallback,rollPaperView,cartoonView,currentPage);
            PrintLog.i(TAG, "资源地址：" + cartoonUrl);
            PrintLog.i(TAG, "保存地址：" + cartoonSavePath);
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e(TAG, "解析出错拉");
            sendMessage(handler, MSG_PAGE_FETCH_FAIL, null);
        }
    }

    /**
     * Builds a fresh Message and queues it, so callbacks from any thread reach the views on the
     * thread that created the handler.
     */
    private void sendMessage(Handler handler, int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    private ILoadProgressCallBack loadProgressCallback = new ILoadProgressCallBack() {
        @Override
        public void callBack(int index, int total) {

        }
    };

    private IAdViewCallBack adViewCallback = new IAdViewCallBack() {
        @Override
        public void onAdShow(Object obj) {
            // Page info is hidden while the ad poster is visible; onPosterHide restores it if the
            // setting allows.
            pageMessageLayout.hide();
            if (hasAdDetail()) {
                AdReporter.reportShow(adDetailInfo.getAdInsertUrl(), adDetailInfo.getAdImpressUrlList(), adDetailInfo.getAdInsertCode(), adDetailInfo.getAdIndex(), adDetailInfo.getAdId());
            }
        }

        @Override
        public void onAdClick(Object obj) {
            if (hasAdDetail()) {
                AdReporter.reportClick(adDetailInfo.getAdInsertUrl(), adDetailInfo.getAdClickUrlList(), adDetailInfo.getAdInsertCode(), adDetailInfo.getAdIndex(), adDetailInfo.getAdId());
                // adLinkType must be an integer string; surrounding spaces are allowed, anything
                // else opens nothing.
                handleAdLink(CheckParamHelp.parseInt(adDetailInfo.getAdLinkType()), adDetailInfo.getAdUrl());
            }
        }

        @Override
        public void onOpenVip() {
            // Requires login first. An existing VIP has the poster dropped and the item
            // reauthorized. Anyone else is sent to the VIP center, and refreshVipAuth runs again
            // on resume.
            LoginProxyAction.create(activity).setLoginCall(new LoginCallback() {
                @Override
                public void doAction(boolean isLogin) {
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                        ComicUtil.getInstance().setPoster(null);
                        refreshVipAuth();
                    } else {
                        VipCenterActivity.startVipCenterWithOrder(activity, true);
                    }
                }
            }).execute();
        }

        @Override
        public void onPosterHide() {
            if(pageModeDialog.isPageMessageEnabled()){
                pageMessageLayout.show();
            }
        }
    };

    /**
     * params is the total page count from the plugin. A start page beyond the end is clamped to
     * the last page, and a previous-chapter load always starts on its last page. For example, with
     * 20 pages, currentPage 25 becomes 19, and so does any page after a previous-chapter load.
     */
    private void onParseSuccess(Integer params) {
        //结束记录在线播放响应时间
        StaticsticsManager.getInstance().setResponseTimeForOnlinePlay(channelId, hwOpusId, watchOpusInfo.info.hwItemId);

        // A finished parse ends any catalogue selection, so retryLoad falls back to next, previous
        // or reinit.
        pendingItemId = "";
        pendingHwItemId = "";

        isParsed = true;
        totalPages = params;
        if (isPrevLoading || currentPage >= params) {
            currentPage = params - 1;
        }
        // Queued before applyPlaySettings sets the seek bar maximum; the handler runs after this
        // method returns.
        sendMessage(handler, MSG_PAGE_CHANGE, currentPage);
        applyPlaySettings();//应用播放设置
        hideMenus();
        loadingLayout.hideLoading();
        // Loading flags and the dialog are cleared only once the new chapter has parsed.
        if (isPrevLoading || isNextLoading) {
            isPrevLoading = false;
            isNextLoading = false;
            LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
        }
        // Runs after totalPages and currentPage are final, because it compares the page against
        // both.
        applyLimit();//应用限制观看

        showVerticalTips();//显示阅读模式使用提示

        //记录性能日志
        reportOnlinePlay(watchOpusInfo, false, isParsed);

        PrintLog.i(TAG, "解析成功，current：" + currentPage + " ; 总页数：" + totalPages);
    }

    private void applyPlaySettings() {
        // Volume paging follows the stored preference; showRollPage turns it off again while the
        // roll view is shown.
        ComicConfig.isVolume = AppPreferences.isComicPlayerVolumeControl();
        flowTipsLayout.updateForNetwork(watchOpusInfo.info.viewMode, isFirstLoad);    //流量提示
        // The three-times tip is allowed only while the flow tip is hidden.
        play3TimesTipsLayout.refreshTips(flowTipsLayout.getVisibility() == View.GONE);     //播放三次提示
        pageMessageLayout.setEpisodeName(watchOpusInfo.info.itemName);               //信息页-设置集名称
        pageMessageLayout.setConnectType(watchOpusInfo.info.viewMode);               //信息页-设置网络类型
        topMenu.setIsFavor(watchOpusInfo.info.isFavor());                   //顶部菜单-设置收藏图标
        bottomMenu.resetHandMode();                                          //重置点触模式
        bottomMenu.setMaxPage(totalPages);
        // When ComicConfig.isEpub is false, the cartoon view is used in any orientation and a
        // toast is shown. Otherwise the current orientation choice decides.
        if (!ComicConfig.isEpub) {
            showCartoonPage(currentPage);
            ToastUtils.showShort(R.string.comic_setting_only_picture);
        } else {
            switchOrientation();
        }
        if(pageModeDialog.isPageMessageEnabled()){
            pageMessageLayout.show();
        }
        // Later episodes pass false to the flow tip update.
        isFirstLoad = false;
    }

    /**
     * Reapplies the orientation stored in bottomMenu: portrait uses the page-mode choice,
     * landscape the roll view.
     */
    private void switchOrientation(){
        if (bottomMenu.isVerticalScreen()) {
            bottomMenu.applyVerticalScreenState();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showPage(currentPage);
        } else {
            bottomMenu.applyHorizontalScreenState();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showRollPage(currentPage);
        }
    }

    private void showPage(int currentPage) {
        // Picks the reader by the page-mode dialog's current choice.
        if (pageModeDialog.isRollMode()) {
            showRollPage(currentPage);
        } else {
            showCartoonPage(currentPage);
        }
    }

    private void showRollPage(int currentPage) {
        // Volume-key paging is off in roll mode; showCartoonPage restores it from preferences.
        ComicConfig.isVolume = false;
        cartoonView.setVisibility(View.GONE);
        try {
            // An init failure is printed and the view is still made visible.
            rollPaperView.initRollPaperView(currentPage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rollPaperView.setVisibility(View.VISIBLE);
    }

    private void showCartoonPage(int currentPage) {
        ComicConfig.isVolume = AppPreferences.isComicPlayerVolumeControl();
        rollPaperView.setVisibility(View.GONE);
        cartoonView.initCartoonView(currentPage);
        cartoonView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies only to online episodes (viewMode not 0) with authorization info. A passed
     * authorization only toasts its optional message. Otherwise watchLimit defaults to 3 and
     * limits apply only when totalPages exceeds twice the limit. For example, with 20 pages and
     * limit 3, the seek bar is disabled. Page 18 (≥17) limits to the end range, page 2 (≤3) to the
     * start range, and page 10 disables seeking without setting isWatchLimited. With 6 pages
     * nothing is limited.
     */
    private void applyLimit() {
        if (watchOpusInfo != null && authRespond != null) {
            if (watchOpusInfo.info.viewMode == 0) {
                return;
            }
            if (authRespond.opusAuth.isAuthPass()) {
                if (!TextUtils.isEmpty(authRespond.opusAuth.zeroOrderMsg)) {
                    ToastUtils.showShort(authRespond.opusAuth.zeroOrderMsg);
                }
            } else {
                if (watchOpusInfo.info.watchLimit == 0) {
                    // Writing the default back lets onUpChapter and onDownChapter use the same
                    // limit.
                    watchOpusInfo.info.watchLimit = 3;
                }
                if (totalPages > watchOpusInfo.info.watchLimit * 2) {
                    bottomMenu.setSeekBarEnabled(false);
                    if (currentPage >= totalPages - watchOpusInfo.info.watchLimit) {
                        isWatchLimited = true;
                        ComicUtil.getInstance().setLimitPage(totalPages, watchOpusInfo.info.watchLimit);
                        // Logs the one-based first page of the range, for example 20 - 3 + 1 = 18.
                        PrintLog.i(TAG, "当前页" + currentPage + " ; 范围：" + (totalPages - watchOpusInfo.info.watchLimit + 1));
                    } else if (currentPage <= watchOpusInfo.info.watchLimit) {
                        isWatchLimited = true;
                        ComicUtil.getInstance().setLimitPage(0, watchOpusInfo.info.watchLimit);
                        PrintLog.i(TAG, "当前页" + currentPage + " ; 范围：" + watchOpusInfo.info.watchLimit);
                    }
                }
            }
        }
    }

    private void cancelLimit() {
        // Only lifts a limit this class set; it also re-enables the seek bar.
        if (isWatchLimited) {
            ComicUtil.getInstance().onCancleLimitPage();
            isWatchLimited = false;
            bottomMenu.setSeekBarEnabled(true);
            PrintLog.i(TAG, "取消限制");
        }
    }

    private void retryLoad() {
        // The failure view is hidden and the loading view shown before any branch runs.
        reloadLayout.hideFailTip();
        loadingLayout.showLoading();

        // With no episode yet, the intent's ids are requested again. Otherwise a pending catalogue
        // pick, the next or the previous chapter is retried according to the flags. With no flag
        // set, the stored URL is reinitialized at the current page.
        if (watchOpusInfo == null) {
            PrintLog.i(TAG, "启动播放器获取地址失败");
            playWorkHelper.startPlay(channelId, opusId, hwOpusId, itemId, hwItemId, 1);
        } else {
            if (isNextLoading) {
                if(!TextUtils.isEmpty(pendingItemId)){
                    PrintLog.i(TAG, "加载选集获取地址失败");
                    playWorkHelper.startPlay(channelId, opusId, hwOpusId, pendingItemId, pendingHwItemId, 1);
                }else{
                    PrintLog.i(TAG, "加载下一话获取地址失败");
                    playWorkHelper.startPlay(channelId, opusId, hwOpusId, watchOpusInfo.info.nextItemId, watchOpusInfo.info.nextHwItemId, 1);
                }
            } else if (isPrevLoading) {
                PrintLog.i(TAG, "加载上一话获取地址失败");
                playWorkHelper.startPlay(channelId, opusId, hwOpusId, watchOpusInfo.info.prevItemId, watchOpusInfo.info.prevHwItemId, 1);
            } else {
                PrintLog.i(TAG, "插件解析异常");
                initPlayer(opusId, watchOpusInfo.info.itemId, watchOpusInfo.info.qualityUrlList[0], currentPage, watchOpusInfo.adQueryResponse);
            }
        }
    }

    /**
     * 加载上一话
     */
    public void loadPrevChapter() {
        // Requires a loaded episode, because the previous ids are read from watchOpusInfo.
        // onUpChapter checks this, and the login callback only runs after a loaded episode.
        isPrevLoading = true;
        LoadingDialogManager.getInstance().showDialog(context, OPUS_LOADING, null, false, true);
        LoadingDialogManager.getInstance().showDialog(OPUS_LOADING);

        // Reporting happens before the request, while isParsed and the page still describe the
        // episode being left; resetPlayState only runs when the new result arrives.
        recordMonthlyWatch(isParsed);
        saveHistory(isParsed);
        reportOnlinePlay(watchOpusInfo, true, isParsed);
        submitTraffic();
        // Callbacks tell this request apart through requestBean.isPlayPrev.
        playWorkHelper.startPlayPrev(channelId, opusId, hwOpusId, watchOpusInfo.info.prevItemId, watchOpusInfo.info.prevHwItemId, 1);
    }

    /**
     * 加载下一话
     */
    public void loadNextChapter() {
        // Same sequence as loadPrevChapter, using isNextLoading and the next item.
        isNextLoading = true;
        LoadingDialogManager.getInstance().showDialog(context, OPUS_LOADING, null, false, true);
        LoadingDialogManager.getInstance().showDialog(OPUS_LOADING);

        recordMonthlyWatch(isParsed);
        saveHistory(isParsed);
        reportOnlinePlay(watchOpusInfo, true, isParsed);
        submitTraffic();
        playWorkHelper.startPlayNext(channelId, opusId, hwOpusId, watchOpusInfo.info.nextItemId, watchOpusInfo.info.nextHwItemId, 1);
    }

    /**
     * 选集回调
     */
    CatalogueListDialog.CatalogueSelectListener itemSelectListener = new CatalogueListDialog.CatalogueSelectListener() {
        @Override
        public void onItemSelected(ItemInfo itemInfo) {
            // Without a network nothing loads; the selection is logged either way.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShort(ExceptionManage.NONE_NET_MSG);
            } else {
                playItem(itemInfo.getItemId(), itemInfo.getHwItemId());
            }
            PrintLog.e(TAG, "itemId : " + itemInfo.getItemId() + " ; hwItemId : " + itemInfo.getHwItemId());
        }
    };

    /**
     * 选集
     */
    private void playItem(String itemId, String hwItemId) {
        // A catalogue pick reuses isNextLoading for touch blocking and dialog handling. The
        // pending ids mark the target for retryLoad until onParseSuccess clears them.
        isNextLoading = true;
        // Closed before loading so the loading dialog is not under the catalogue.
        dismissItemDialog();
        pendingItemId = itemId;
        pendingHwItemId = hwItemId;
        LoadingDialogManager.getInstance().showDialog(context, OPUS_LOADING, null, false, true);
        LoadingDialogManager.getInstance().showDialog(OPUS_LOADING);
        recordMonthlyWatch(isParsed);
        saveHistory(isParsed);
        reportOnlinePlay(watchOpusInfo, true, isParsed);
        submitTraffic();
        // A plain startPlay, not startPlayNext, so handlePlayLoginRequired's fallback branch uses
        // the pending ids.
        playWorkHelper.startPlay(channelId, opusId, hwOpusId,pendingItemId, pendingHwItemId, 1);
    }

    /**
     * Does nothing unless the overlay is showing. It is called with 0 by replay and with
     * currentPage by every page-change message, so any page change closes the overlay and unlocks
     * the menus.
     */
    private void dismissRecmd(int current) {
        if (recmdOpusLayout.isRecmdShowing()) {
            recmdOpusLayout.hideRecmd();
            topMenu.setSettingEnabled(false);
            topMenu.setLocked(false);
            bottomMenu.setReplayMode(false);
            bottomMenu.setMenuLocked(false);
            currentPage = current;
            sendMessage(handler, MSG_PAGE_CHANGE, current);
            showPage(current);
        }
    }

    private void resetPlayState() {
        // Loading flags and pending ids are deliberately not touched; they last until the new
        // chapter parses or fails.
        isParsed = false;
        authRespond = null;
        adDetailInfo = null;
        isWatchLimited = false;
    }

    //显示鉴权的弹窗-非vip
    private void showPayDialog(){
        // Needs both the episode and authorization info, because the dialog shows the item name
        // and authorization data.
        if(watchOpusInfo==null || authRespond==null){
            return;
        }
        vipDialog = null;
        // A new dialog replaces any earlier reference each time.
        vipDialog =new OrderTipsDialog(ComicPlayerActivity.this,watchOpusInfo.info.itemName,authRespond);
        vipDialog.setListener(new OrderTipsDialog.OrderTipsListener() {
            @Override
            public void onClose(View v) {    //关闭点击事件
                PrintLog.d(TAG,"关闭");
                // Closing the pay dialog leaves the player, with the usual reporting.
                exitPlayer(isParsed);
            }

            @Override
            public void onClickOpenVip(View v) {   //开通vip点击事件
                PrintLog.d(TAG,"开通vip");
                // A purchase made there is picked up by refreshVipAuth on resume.
                VipCenterActivity.startVipCenterWithOrder(ComicPlayerActivity.this,true);
            }

            @Override
            public void onClickOrderContent(View v) {   //订购单集点击事件
                PrintLog.d(TAG,"订购单集");
                // Buying a single episode starts with a price query for the current item.
                queryOpusPay();
            }
        });
        vipDialog.show();
    }

    private void queryOpusPay(){
        if(watchOpusInfo == null){
            return;
        }
        playerApiService.queryOpusPayInfo(channelId, hwOpusId, watchOpusInfo.info.hwItemId).subscribe(new ProgressSubscriber<ResponseBean<OpusPayBean>>(){
            @Override
            protected void onNext(ResponseBean<OpusPayBean> data, int status) {
                handleOpusPay(data, status);
            }

            @Override
            protected void onError(AppException exception, int code, int errorcode) {
                ToastUtils.showShort(exception.getMessage());
            }

            protected void handleOpusPay(ResponseBean<OpusPayBean> data, int status){
                OpusPayBean opusPayBean = data.getResult();
                // A missing payload shows the generic failure toast instead of the pay-type
                // dialog.
                if (opusPayBean == null ) {
                    ToastUtils.showShort(ExceptionManage.FAIL_API_MSG);
                } else {
                    showPayTypeDialog(opusPayBean);
                }
            }
        }.showProgress(this,"",false));
    }

    /**
     * Show pay type dialog.
     */
    private void showPayTypeDialog(OpusPayBean opusPay) {
        // Fills the pay chooser from the queried price, discount, payment flags and messages; the
        // controller targets the current hwItemId.
        ChoosePayTypeDialogBean chooseBean = new ChoosePayTypeDialogBean();
        chooseBean.setPayTitle(getString(R.string.opus_order_comic));
        chooseBean.setPayTip(getString(R.string.opus_order_fee_tips));
        chooseBean.setDiscMoney(opusPay.opusPayInfo.discMoney);
        chooseBean.setOrigMoney(opusPay.opusPayInfo.origMoney);
        chooseBean.setIsMobilePay(opusPay.opusPayInfo.isMobilePay);
        chooseBean.setPayDesc(opusPay.opusPayInfo.orderMsg);
        chooseBean.setSpendType(opusPay.opusPayInfo.spentType);
        OrderPayController payController = new OrderPayController(this,chooseBean,channelId,hwOpusId,watchOpusInfo.info.hwItemId);
        payController.setOrderResultListener(new OrderPayController.OnOrderResultListener(){
            @Override
            public void orderResult(int payType, String message,String payId,Dialog dialog) {
                PrintLog.i(TAG, "type : " + payType);
                handlePayResult(payType, message, payId, dialog);
            }
        });
        payController.show();
    }

    private void handlePayResult(int payType, String message, String payId,Dialog dialog) {
        // The message is toasted for every result type before the switch.
        if (!TextUtils.isEmpty(message))
            ToastUtils.showShort(message);
        switch (payType) {
            case 2:   //订购成功，带订单号重新鉴权
                dialog.dismiss();
                authWithOrder(payId);
                break;
            // Types 3 and 4 close the dialog and show the reload view through onAuthFailed; any
            // other type leaves the dialog open.
            case 3:
                dialog.dismiss();
                onAuthFailed();
                break;
            case 4:
                dialog.dismiss();
                onAuthFailed();
                break;
            default:
                break;
        }
    }

    //观看限制的时候鉴权失败
    private void onAuthFailed(){
        // Used whenever authorization fails during a limit. It closes the pay dialog, lifts the
        // page limit and shows the reload view.
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        if (isWatchLimited) {
            cancelLimit();
        }
        sendMessage(handler, MSG_PAGE_FETCH_FAIL, null);
    }

    private void authWithOrder(String orderId) {
        // Reauthorizes the current item with the order id from payment.
        authApiService.opusAuth(
                hwOpusId,
                watchOpusInfo.info.hwItemId,
                channelId,
                2,
                1,
                orderId).subscribe(new ProgressSubscriber<ResponseBean<AuthRespond>>(){
            @Override
            protected void onNext(ResponseBean<AuthRespond> data, int status) {
                handleOrderAuth(data, status);
            }

            @Override
            protected void onError(AppException exception, int code, int errorcode) {
                onAuthFailed();
            }

            protected void handleOrderAuth(ResponseBean<AuthRespond> data, int status){
                AuthRespond authResult = data.getResult();
                if(null == authResult){
                    onAuthFailed();
                }else{
                    // Stored even when authorization did not pass; only a pass closes the dialog,
                    // lifts the limit and posts AuthRefreshEvent.
                    authRespond =authResult;
                    if(authResult.opusAuth.isAuthPass()){
                        if (vipDialog != null && vipDialog.isShowing()) {
                            vipDialog.dismiss();
                        }
                        if (isWatchLimited) {
                            cancelLimit();
                        }
                        EventBus.getDefault().post(new AuthRefreshEvent(false, true));
                    }
                }
            }
        }.showProgress(this,"",false));
    }

    private void showMenus() {
        topMenu.showMenu();
        bottomMenu.showMenu();
    }

    private void hideMenus() {
        topMenu.hideMenu();
        bottomMenu.hideMenu();
    }

    /**
     * The show and dismiss wrappers only act on a state change and print any exception.
     */
    private void showSettingsDialog() {
        try {
            if (!settingsDialog.isShowing()) {
                settingsDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissSettingsDialog() {
        try {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPageModeDialog(){
        try {
            if(!pageModeDialog.isShowing())
                pageModeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPageModeDialog() {
        try {
            if (pageModeDialog.isShowing()) {
                pageModeDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showItemDialog(int currentItem) {
        // Created once, on first open, with the item index of that moment. Later opens pass the
        // new index to showAtIndex.
        if (itemDialog == null ) {
            itemDialog = new CatalogueListDialog(context, channelId + "", opusId, hwOpusId, currentItem);
            itemDialog.setListener(itemSelectListener);
        }
        try {
            if (!itemDialog.isShowing()) {
                itemDialog.showAtIndex(currentItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the catalogue was never opened, itemDialog is null; the resulting exception is caught
     * and printed.
     */
    private void dismissItemDialog() {
        try {
            if (itemDialog.isShowing()) {
                itemDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the field; callers pass the field, except readIntentExtras, which
     * passes false. Reporting matches the chapter-switch sequence and is skipped when the episode
     * never parsed.
     */
    private void exitPlayer(boolean isParsed) {
        //记录在线观看
        recordMonthlyWatch(isParsed);
        saveHistory(isParsed);
        reportOnlinePlay(watchOpusInfo, true, isParsed);
        submitTraffic();

        //通过ActivityResult再传回去
        onActivityResult(705, 705, new Intent());

        //解析没有完成前终止接口
        stopPlayLaunch();

        //释放Context
        ComicUtil.getInstance().mContext = null;

        //关闭当前Activity
        this.finish();
        PrintLog.i(TAG, "退出漫画播放器 ---> 是否解析成功：" + isParsed);
    }

    private void stopPlayLaunch() {
        // Stops only the helper's current runnable, if any.
        if(playWorkHelper!=null){
            PlayLaunchRunnable runnable = playWorkHelper.getCurrentPlayLaunchRunnable();
            if(runnable!=null){
                runnable.stop();
            }
        }
    }

    /**
     * 保存观看记录
     */
    private void saveHistory(boolean isParsed) {
        // Saved only for a parsed episode with pages. progress is the zero-based currentPage and
        // sumCount is totalPages; quality and qualitySupport are fixed values.
        if(isParsed && totalPages>0){
            DatabaseItem item = new DatabaseItem();
            item.channelId = channelId;
            item.opusId = opusId;
            item.hwOpusId = hwOpusId;
            item.opusName = watchOpusInfo.info.opusName;
            item.opusUrl = watchOpusInfo.info.opusUrl;
            item.itemId = watchOpusInfo.info.itemId;
            item.hwItemId = watchOpusInfo.info.hwItemId;
            item.itemName = watchOpusInfo.info.itemName;
            item.indexId = watchOpusInfo.info.index;
            item.opusTotal = watchOpusInfo.info.itemCount;
            item.sumCount = totalPages;
            item.headTime = watchOpusInfo.info.headTime;
            item.tailTime = watchOpusInfo.info.tailTime;
            item.process = currentPage;
            item.quality = 1;
            item.nextItemId = watchOpusInfo.info.nextItemId;
            item.nextHwItemId = watchOpusInfo.info.nextHwItemId;
            item.prevItemId = watchOpusInfo.info.prevItemId;
            item.prevHwItemId = watchOpusInfo.info.prevHwItemId;
            item.qualitySupport = "1";
            HistorySyncManager.getInstance().saveDatabaseItem(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Dialogs close first. && binds tighter than ||, so the player exits when no menu is
        // showing or when the overlay is up; otherwise the menus hide.
        if (settingsDialog.isShowing()) {
            dismissSettingsDialog();
        } else if (pageModeDialog.isShowing()) {
            dismissPageModeDialog();
        } else if (!topMenu.isShowing() && !bottomMenu.isShowing() || recmdOpusLayout.isRecmdShowing()) {
            exitPlayer(isParsed);
        } else {
            hideMenus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles both menus and is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            PrintLog.d(TAG, "点击菜单硬件");
            if (!(topMenu.isShowing() || bottomMenu.isShowing())) {
                showMenus();
            } else {
                hideMenus();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private NetworkUtils.NetworkListener networkListener = new NetworkUtils.NetworkListener() {
        @Override
        public void onNetworkStatusChanged(boolean isNetworkAvailable, NetworkUtils.NetInfo netInfo) {
            // Only acts once an episode is loaded. Offline episodes (viewMode 0) show no network
            // type, and the flow tip is re-evaluated as if this were the first load.
            if (watchOpusInfo != null && pageMessageLayout != null) {
                if (watchOpusInfo.info.viewMode == 0) {
                    pageMessageLayout.setConnectType(0);         //离线提示信息隐藏网络状态显示
                } else {
                    pageMessageLayout.setConnectType(1);      //在线提示信息显示网络状态显示
                }
                if(flowTipsLayout!=null){
                    flowTipsLayout.updateForNetwork(watchOpusInfo.info.viewMode, true);  //显示流量提示
                }
            }
            PrintLog.d(TAG, "网络变化　---> isNetworkAvailable ： " + isNetworkAvailable);
        }
    };

    private ComicStateListener comicStateListener = new ComicStateListener() {
        @Override
        public void onAnalySuccess(int totalpage, int sumpage) {
            PrintLog.w(TAG, "插件解析回调  pageCount : " + totalpage + " ; current : " + sumpage);
            sendMessage(handler, MSG_COMIC_PARSE_SUCCESS, totalpage);
        }

        @Override
        public void onUpChapter() {
            PrintLog.d(TAG, "加载上一话");
            // The end-range limit blocks the previous-chapter action with the pay dialog.
            // isWatchLimited is only set by applyLimit after it has checked that watchOpusInfo is
            // not null.
            if (isWatchLimited && currentPage >= totalPages - watchOpusInfo.info.watchLimit) {    //判断是否限制观看
                showPayDialog();
            } else if (watchOpusInfo != null) {
                // Online episodes need a network for a chapter switch; offline ones load without a
                // check.
                if (watchOpusInfo.info.isOnline()) {                     //在线状态，需要判断网络情况
                    if (!NetworkUtils.isNetworkAvailable()) {              //在线状态，无网络提示
                        ToastUtils.showShort(ExceptionManage.NONE_NET_MSG);
                    } else {
                        loadPrevChapter();                  //加载上一话
                    }
                } else {                                                 //离线状态，不做网络判断
                    loadPrevChapter();                      //加载上一话
                }
            }
        }

        @Override
        public void onDownChapter() {
            PrintLog.d(TAG, "加载下一话");
            // Mirrors onUpChapter, except that the start-range limit blocks the next-chapter
            // action.
            if (isWatchLimited && currentPage <= watchOpusInfo.info.watchLimit) {    //判断是否限制观看
                showPayDialog();
            } else if (watchOpusInfo != null) {
                if (watchOpusInfo.info.isOnline()) {                     //在线状态，需要判断网络情况
                    if (!NetworkUtils.isNetworkAvailable()) {              //在线状态，无网络提示
                        ToastUtils.showShort(ExceptionManage.NONE_NET_MSG);
                    } else {
                        loadNextChapter();                  //加载下一话
                    }
                } else {                                                 //离线状态，不做网络判断
                    loadNextChapter();                      //加载下一话
                }
            }
        }

        @Override
        public void onTouchCenter() {
            PrintLog.d(TAG, "点击屏幕中心");
            // Tapping the centre shows both menus when neither is showing; otherwise it hides
            // them.
            if (!topMenu.isShowing() && !bottomMenu.isShowing()) {
                showMenus();
            } else {
                hideMenus();
            }
        }

        @Override
        public void queryData(int queryId, int page) {
            PrintLog.d(TAG, "ID：" + queryId + " ; page：" + (page + 1));
            // Each query id is checked independently. A page number updates currentPage and the
            // page text, and it is logged one-based.
            if (queryId == F.PAGENUM) {       //校正当前页显示
                currentPage = page;
                sendMessage(handler, MSG_PAGE_CHANGE, page);
            }
            if (queryId == F.NETSTATE) {       //加载在线或离线图片失败
                // Image load failures only toast for online episodes.
                if (watchOpusInfo.info.isOnline()) {
                    ToastUtils.showShort(ExceptionManage.NONE_NET_MSG);
                }
            }
            // A parse failure goes straight to the reload view.
            if (queryId == F.ANALYZE_FAILURE) {         //加载无网络图片，解析失败回调
                sendMessage(handler, MSG_PAGE_FETCH_FAIL, null);
            }
        }

        @Override
        public void onImgDownFailuer(int code) {
            PrintLog.d(TAG, "漫画页图片加载失败回调");
            // A page image failure ends any chapter switch and shows the reload view.
            LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
            isPrevLoading = false;
            isNextLoading = false;
            sendMessage(handler, MSG_PAGE_FETCH_FAIL, null);
        }
    };

    /**
     * Holds the activity weakly and skips messages once it is gone. As an inner class, it
     * otherwise reads and writes the outer fields directly.
     */
    private class PlayHandler extends Handler {

        private final WeakReference<ComicPlayerActivity> activityRef;

        public PlayHandler(ComicPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_PAGE_FETCH_FAIL:
                        // Setting isParsed false blocks touches until retryLoad produces a new
                        // parse.
                        isParsed = false;
                        // 隐藏加载动画
                        loadingLayout.hideLoading();
                        // A failed chapter switch also closes its loading dialog.
                        LoadingDialogManager.getInstance().dismissDialog(OPUS_LOADING);
                        // 显示页面异常错误信息
                        reloadLayout.showLoadFail();
                        break;
                    case MSG_PAGE_CHANGE:
                        // Closes the recommendation overlay at currentPage, not msg.obj. The text
                        // is one-based and the seek bar zero-based: obj 4 with 20 pages gives
                        // setPageText(5, 20) and progress 4.
                        dismissRecmd(currentPage);
                        pageMessageLayout.setPageText(((Integer) msg.obj) + 1, totalPages);
                        bottomMenu.setPageText(((Integer) msg.obj) + 1, totalPages);
                        bottomMenu.setSeekBarProgress(((Integer) msg.obj));
                        break;
                    case MSG_COMIC_PARSE_SUCCESS:
                        // The page count arrives boxed in msg.obj, as posted by onAnalySuccess.
                        onParseSuccess((Integer) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showVerticalTips() {

        // Shows a guide only while at least one of the three vertical guide keys is reported
        // outdated. Page mode in portrait shows the RIGHT guide in left-hand mode and the LEFT
        // guide otherwise; every other case shows the roll guide.
        if(VersionChecker.isVersionOutdated("COMIC_PLAYER_ROLL_VER") ||
                VersionChecker.isVersionOutdated("COMIC_PLAYER_CAR_VER_LEFT") ||
                VersionChecker.isVersionOutdated("COMIC_PLAYER_CAR_VER_RIGHT") ){
            if (bottomMenu.isVerticalScreen() && !pageModeDialog.isRollMode()) {
                if (bottomMenu.isLeftHandMode()) {
                    GuidePopup.show(this, "COMIC_PLAYER_CAR_VER_RIGHT");
                } else {
                    GuidePopup.show(this, "COMIC_PLAYER_CAR_VER_LEFT");
                }
            } else {
                GuidePopup.show(this, "COMIC_PLAYER_ROLL_VER");
            }
        }
    }

    private void showHorizontalTips(){
        // The horizontal guide appears only in roll mode.
        if(VersionChecker.isVersionOutdated("COMIC_PLAYER_ROLL_HOR")){
            if (pageModeDialog.isRollMode()) {
                GuidePopup.show(this, "COMIC_PLAYER_ROLL_HOR");
            }
        }
    }

    private void postCollectEvent(boolean isCollect){
        // The event carries hwOpusId, the new collected state and 2 as its last argument.
        FavorEvent event = new FavorEvent(hwOpusId, isCollect, 2);
        EventBus.getDefault().post(event);
    }

    private void reportOnlinePlay(WatchOpusInfo watchOpusInfo, boolean isStop, boolean isParsed) {
        // Start events (isStop false) are sent whenever episode info exists; stop events also
        // require isParsed. The page is sent one-based with the total.
        if (watchOpusInfo != null && watchOpusInfo.info != null) {
            if (!isStop) {
                StaticsticsManager.getInstance().onlinePlayEvent(context, channelId,  hwOpusId, watchOpusInfo.info.hwItemId,
                        currentPage + 1, totalPages, watchOpusInfo.info.viewMode, isStop, 1);
            } else {
                if(isParsed){
                    StaticsticsManager.getInstance().onlinePlayEvent(context, channelId,  hwOpusId, watchOpusInfo.info.hwItemId,
                            currentPage + 1, totalPages, watchOpusInfo.info.viewMode, isStop, 1);
                }
            }
        }
    }

    private void recordMonthlyWatch(boolean isParsed) {
        // Only parsed episodes are recorded, with the one-based page. The response is ignored
        // through the empty subscriber.
        if (isParsed) {
            monthlyTicketApiService.monthlyWatchRecord(channelId, hwOpusId, watchOpusInfo.info.hwItemId, totalPages,currentPage+1).subscribe(ProgressSubscriber.empty()); // 记录在线观看
        }
    }

    private void startTraffic(String hwItemId, String watchUrl) {
        // Started with type 2, the same type submitTraffic passes, so each submit closes this
        // session.
        TrafficStatsManager.getInstance().start(2, channelId, "", hwOpusId, "", hwItemId, watchUrl);
    }

    private void submitTraffic() {
        TrafficStatsManager.getInstance().sumbit(2);
    }

    private boolean hasAdDetail() {
        return this.adDetailInfo != null;
    }

    /**
     * 会员用户观看时抛出观看事件
     * @param watchOpusInfo
     */
    private void postWatchEvent(WatchOpusInfo watchOpusInfo) {
        // Only VIP users post the watch event, keyed by opus and item.
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            EventBus.getDefault().post(new ItemWatchEvent(hwOpusId, watchOpusInfo.info.hwItemId));
        }
    }

    private void handleAdLink(int linkType, String linkUrl) {
        // Link type 1 opens the in-app browser and 2 the external one; other values do nothing.
        // Both branches skip empty URLs.
        switch (linkType) {
            case 1:  //自带浏览器
                openBrowser(activity, linkUrl);
                break;
            case 2: // 外部浏览器
                if (!TextUtils.isEmpty(linkUrl)) {
                    AppUtils.openUrl(activity, linkUrl);
                }
                break;
            default:
                break;
        }
    }

    private void openBrowser(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The in-app browser gets the URL and a "from" value of 2.
            Intent intent = new Intent(context, InBuiltBrowserActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("from", 2);
            context.startActivity(intent);
        }
    }
}
