/*
 * Builds the home recommendation list: a ListView with a banner header, an optional watch-history
 * header, and a MergeAdapter that holds one section adapter per recommendation entry.
 * bindContentView binds the views, reads the latest watch history, adds the banner header and
 * draws any cached Recomd. initView then fetches fresh data, which replaces the list, is written
 * to the cache, and triggers a campaign query and a guess-size query. The cacheLoaded flag decides
 * whether the loading, error and empty screens appear: once cached data is on screen, network
 * failures and empty results leave it in place. Lazy start and stop drive banner auto-scroll and
 * refresh the watch-history header.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.campaign.CampaignApiService;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.campaign.CampaignInfo;
import com.brinevik.cmdm.entity.campaign.CampaignList;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.LoginCallback;
import com.brinevik.cmdm.module.login.proxy.LoginProxyAction;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.adapter.MergeAdapter;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.my.award.MyAwardActivity;
import com.brinevik.cmdm.ui.recommend.adapter.HotComicsAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.LatestComicsAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.ManhuangRecommendAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.MyRecmdAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.RemdNewWorksAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.RemdOnlyAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.RemdSerialAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.SuperbWorksAdapter;
import com.brinevik.cmdm.ui.recommend.adapter.UpWorksAdapter;
import com.brinevik.cmdm.ui.recommend.history.ReadHistoryManager;
import com.brinevik.cmdm.ui.recommend.view.WatchHistoryView;
import com.brinevik.cmdm.ui.widget.BannerView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.DensityUtils;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;

/**
 * 首页推荐列表fragment
 */
public class RecommendFragment extends BaseLazyFragment {
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Holds the banner list of the last Recomd that had a non-empty one, and is fed to bannerView
     * by showBanners.
     */
    public List<BannerInfo> banners;
    private MergeAdapter adapter;
    private Activity activity;

    private RecmdApiService recmdApiService;
    private AlertDialog dialog;
    private BannerView bannerView;
    private WatchHistoryView watchHistoryView;

    /**
     * Last Recomd drawn, whether it came from the cache or the network.
     */
    private Recomd recomd;
    /**
     * One shared lock object, passed to every section adapter that showRecomd creates.
     */
    private final Object lock = new Object();
    /**
     * Becomes true only after loadCachedRecomd has drawn cached data, and nothing sets it back to
     * false.
     */
    private boolean cacheLoaded = false;
    /**
     * Latest read-history entry; it may be null or have an empty opusId, and each use checks both
     * cases.
     */
    private OpusContentInfo watchHistory;
    @BindView(R.id.search_img)
    ImageView search_img;

    /**
     * Set once the user deletes the history header, so neither showRecomd nor refreshWatchHistory
     * adds it again for this fragment instance.
     */
    private boolean watchHistoryDismissed = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Order matters. History must be loaded and the banner header added before loadCachedRecomd,
     * because it may call showRecomd with the cached data, which reads watchHistory and
     * bannerView.
     */
    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        this.activity = getActivity();
        recmdApiService = ApiServiceManager.create(RecmdApiService.class);
        adapter = new MergeAdapter();
        loadWatchHistory();
        addBannerHeader();
        loadCachedRecomd();
    }

    @Override
    public void initView() {
        loadRecomd();
    }

    /**
     * Also serves as the retry action from the error screen. The loading screen appears only when
     * no cached data is already visible.
     */
    public void loadRecomd() {
        if (!cacheLoaded)
            showLoading();
        recmdApiService.getHomeRecmd().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object t, int type) {
                handleResponse((ResponseBean<Recomd>) t, type);
            }

            @Override
            protected void onError(AppException exception, int type, int errorType) {
                if (!cacheLoaded) {
                    showError(exception);
                }
            }

            // loadCampaign runs for every response that reaches here, including one with a null
            // result. A null result shows the empty screen only when no cached data is visible.
            protected void handleResponse(ResponseBean<Recomd> t, int type) {
                loadCampaign();
                Recomd recomdInfo = t.getResult();
                if (recomdInfo != null) {
                    cacheRecomd(recomdInfo);
                    showRecomd(recomdInfo);
                    queryGuessSize();
                    showContent();
                } else {
                    if (!cacheLoaded) {
                        showNoData();
                    }
                }
            }
        });
    }


    /**
     * Fires after fresh data is drawn; the response body is not read here, and errors are only
     * printed.
     */
    private void queryGuessSize() {
        recmdApiService.guessSize().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object t, int type) {
                handleResponse((ResponseBean) t, type);
            }

            @Override
            protected void onError(AppException exception, int type, int errorType) {
                exception.printStackTrace();
            }

            protected void handleResponse(ResponseBean t, int type) {
            }
        });
    }

    /**
     * Rebuilds the section list from scratch on each call, because it clears all sub-adapters
     * first. Banner data changes only when the new banner list is non-empty, so an empty or
     * missing list keeps the previous banners. The history header is added at most once, while
     * watchHistoryView is null.
     */
    private void showRecomd(Recomd recomd) {
        this.recomd = recomd;
        adapter.clearAdapters();
        if (recomd.getBanner() != null && recomd.getBanner().size() > 0) {
            banners = recomd.getBanner();
            showBanners();
        }
        if (!watchHistoryDismissed && watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)) {
            if (watchHistoryView == null) {
                addWatchHistoryHeader();
                listView.addHeaderView(watchHistoryView);
            }
        }
        if (recomd.getRecomList() != null && recomd.getRecomList().size() > 0) {

            for (RecomInfo recomInfo : recomd.getRecomList()) {

                // recomType chooses the section adapter; any type without a case, such as 1, 9 or
                // 10, adds nothing. For example, types [0, 4, 1] produce MyRecmdAdapter followed
                // by RemdOnlyAdapter.
                switch (recomInfo.getRecomType()) {

                    case 0: {
                        MyRecmdAdapter myRecmdAdapter = new MyRecmdAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(myRecmdAdapter);
                        break;

                    }
                    case 2: {
                        HotComicsAdapter hotComicsAdapter = new HotComicsAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(hotComicsAdapter);
                        break;

                    }
                    case 3: {
                        RemdSerialAdapter remdSerialAdapter = new RemdSerialAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(remdSerialAdapter);
                        break;

                    }
                    // Types 4, 6 and 8 build adapters without the API service; the other cases
                    // pass it.
                    case 4: {
                        RemdOnlyAdapter remdOnlyAdapter = new RemdOnlyAdapter(activity, recomInfo, lock);
                        adapter.addAdapter(remdOnlyAdapter);
                        break;

                    }
                    case 5: {
                        RemdNewWorksAdapter remdNewWorksAdapter = new RemdNewWorksAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(remdNewWorksAdapter);
                        break;
                    }
                    case 6: {
                        ManhuangRecommendAdapter manhuangRecommendAdapter = new ManhuangRecommendAdapter(activity, recomInfo, lock);
                        adapter.addAdapter(manhuangRecommendAdapter);
                        break;
                    }
                    case 7: {
                        SuperbWorksAdapter superbWorksAdapter = new SuperbWorksAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(superbWorksAdapter);
                        break;
                    }
                    case 8: {
                        UpWorksAdapter upWorksAdapter = new UpWorksAdapter(activity, recomInfo, lock);
                        adapter.addAdapter(upWorksAdapter);
                        break;
                    }
                    case 11: {
                        LatestComicsAdapter latestComicsAdapter = new LatestComicsAdapter(activity, recomInfo, recmdApiService, lock);
                        adapter.addAdapter(latestComicsAdapter);
                        break;
                    }
                }

            }
        }
        // Setting the adapter again on each call makes the list show the rebuilt sections.
        listView.setAdapter(adapter);
        // Of the three ListView scroll states, only touch scrolling pauses image loading; idle and
        // fling both resume it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        || scrollState == SCROLL_STATE_FLING) {
                    ImageLoader.resumeRequests(RecommendFragment.this);
                } else {
                    ImageLoader.pauseRequests(RecommendFragment.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * The "Recomd" key must match the one read in loadCachedRecomd. A failed write is only logged,
     * and the network data is still shown.
     */
    private void cacheRecomd(Recomd recomd) {
        try {
            CacheHelper.getDefault().put("Recomd", recomd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Any failure while reading the cache is swallowed and treated as no cache. The object is
     * written straight into the recomd field, and it is drawn only when non-null.
     */
    private void loadCachedRecomd() {
        try {
            recomd = (Recomd) CacheHelper.getDefault().getAsObject("Recomd");
        } catch (Exception e) {
        }
        if (recomd != null) {
            PrintLog.i("Recomd", "缓存不为空");
            showRecomd(recomd);
            cacheLoaded = true;
        }
    }

    /**
     * Inflates against listView without attaching it, so the list supplies its layout params. It
     * is added as the first header, which keeps the banner above the history header.
     */
    private void addBannerHeader() {
        bannerView = (BannerView) LayoutInflater.from(activity).inflate(R.layout.listview_remd_header, listView, false);
        listView.addHeaderView(bannerView);
    }

    /**
     * Depends on bannerView, which is created in bindContentView before any call to showRecomd.
     */
    private void showBanners() {
        bannerView.setBannerData(banners);
    }

    /**
     * Inflates and fills the history header, but the caller must add it to listView. On delete,
     * the header is removed, dismissal is recorded, and the field is nulled so later null checks
     * see that no header is present.
     */
    private void addWatchHistoryHeader() {
        watchHistoryView = (WatchHistoryView) LayoutInflater.from(activity).inflate(R.layout.listview_head_watch_history, null);
        watchHistoryView.setWatchHistoryData(watchHistory);
        watchHistoryView.setListenner(new WatchHistoryView.OnDeleteListener() {
            @Override
            public void onDelete() {
                if (watchHistoryView != null) {
                    listView.removeHeaderView(watchHistoryView);
                    watchHistoryDismissed = true;//避免在返回的时候重复添加
                    watchHistoryView = null;
                }
            }
        });
    }

    private void loadWatchHistory() {
        watchHistory = ReadHistoryManager.getInstance().getLatestContentInfo();
    }

    /**
     * 搜索
     */
    @OnClick(R.id.search_img)
    public void turnToSearchContentActivity(View v) {
    }

    /**
     * The error screen's retry reruns the network load, and that load keeps the cacheLoaded rules.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecomd();
            }
        };
    }

    /**
     * Runs each time the fragment becomes visible again, so a history entry read on another screen
     * can appear without reloading the list.
     */
    @Override
    protected void onFragmentStartLazy() {
        bannerView.startAutoScroll();
        refreshWatchHistory();
        PrintLog.i("RecommendFragment", "onFragmentStartLazy唤醒");
    }

    @Override
    protected void onFragmentStopLazy() {
        bannerView.stopAutoScroll();
        PrintLog.i("RecommendFragment", "onFragmentStopLazy停止");
    }

    /**
     * Only the first campaign in the list is examined. A dialog opens only when its auth code is
     * non-empty and its claim style equals "0"; a later entry that meets these checks is ignored.
     */
    private void loadCampaign() {
        CampaignApiService campaignApiService = ApiServiceManager.create(CampaignApiService.class);
        campaignApiService.startCampaignQuery().subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object t, int type) {
                handleResponse((ResponseBean<CampaignList>) t, type);
            }

            protected void handleResponse(ResponseBean<CampaignList> t, int type) {
                CampaignList campaignList = t.getResult();
                if (campaignList != null && campaignList.getCampaignList() != null && campaignList.getCampaignList().size() > 0) {
                    CampaignInfo campaignInfo = campaignList.getCampaignList().get(0);
                    if (campaignInfo != null
                            && !TextUtils.isEmpty(campaignInfo.getAuthCode())
                            && !TextUtils.isEmpty(campaignInfo.getClaimStyle())
                            && "0".equals(campaignInfo.getClaimStyle())) {
                        showCampaignDialog(campaignInfo);
                    }
                }
            }
        });
    }

    /**
     * Title, explanation and remark are applied only when non-empty, otherwise the layout's
     * defaults stay; the remark view becomes visible only when a remark is present. The dialog is
     * kept in a field so the dismiss helper and the login callback can check it.
     */
    private void showCampaignDialog(final CampaignInfo campaignInfo) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_award_content, null, false);
        TextView titleText = (TextView) view.findViewById(R.id.title_txt);
        TextView descText = (TextView) view.findViewById(R.id.content_txt);
        TextView tiptxt = (TextView) view.findViewById(R.id.tip_txt);
        if (!TextUtils.isEmpty(campaignInfo.getCampaignTitle())) {
            titleText.setText(campaignInfo.getCampaignTitle());
        }
        if (!TextUtils.isEmpty(campaignInfo.getCampaignExplain())) {
            descText.setText(campaignInfo.getCampaignExplain());
        }
        if (!TextUtils.isEmpty(campaignInfo.getCampaignRemark())) {
            tiptxt.setVisibility(View.VISIBLE);
            tiptxt.setText(campaignInfo.getCampaignRemark());
        }
        dialog = AlertDialogBuilder.with(activity)
                .setWidth(DensityUtils.dp2px(activity, 280))
                .setTitleIcon(R.drawable.ic_award_title)
                .setContentView(view)
                .setPositiveButton(R.string.promotion_activity_confirm, new AlertDialogBuilder.DialogButtonListener() {
                    // Counts login callbacks for this dialog. Only the first one starts a claim;
                    // later ones are skipped until a response or error resets the count to 0. For
                    // example, two quick callbacks give counts 1 and 2, so only one claim request
                    // is sent.
                    int clickCount = 0;

                    @Override
                    public void onClick(View itemView, final AlertDialog dialog) {
                        LoginCallback loginCallback = new LoginCallback() {
                            @Override
                            public void doAction(boolean isSuccess) {
                                // Once the dialog has been dismissed and the field nulled, a late
                                // login callback does nothing.
                                if (RecommendFragment.this.dialog == null)
                                    return;
                                clickCount++;
                                if (clickCount == 1) {
                                    CampaignApiService campaignApiService = ApiServiceManager.create(CampaignApiService.class);
                                    campaignApiService.claimCampaignPrize(campaignInfo.getAuthCode()).subscribe(new ProgressSubscriber() {
                                        @Override
                                        protected void onNext(Object t, int type) {
                                            handleResponse((ResponseBean) t, type);
                                        }

                                        // On success, the award screen opens, any server message
                                        // is toasted, and the dialog closes.
                                        protected void handleResponse(ResponseBean t, int type) {
                                            Intent intent = new Intent(activity, MyAwardActivity.class);
                                            startActivity(intent);
                                            if (!TextUtils.isEmpty(t.getShowUserMsg())) {
                                                ToastUtils.showShort(t.getShowUserMsg());
                                            }
                                            dismissCampaignDialog();
                                            clickCount = 0;
                                        }

                                        @Override
                                        protected void onError(AppException exception, int type, int errorType) {
                                            ToastUtils.showShort(exception.getMessage());
                                            dismissCampaignDialog();
                                            clickCount = 0;
                                        }
                                    }.showProgress(activity, null, false));
                                }
                            }
                        };
                        // The claim runs from the login callback, not directly from the button
                        // click.
                        LoginProxyAction.create(activity).setLoginCall(loginCallback).execute();
                    }
                })
                .setNegativeButton(R.string.promotion_activity_cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View itemView, AlertDialog dialog) {
                        dismissCampaignDialog();
                    }
                })
                .create(false, true);
        dialog.show();
    }

    /**
     * Nulling the field makes repeat calls no-ops and lets the login callback see that the dialog
     * is gone.
     */
    private void dismissCampaignDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Has two paths. When no usable history is shown, it reloads and adds a header if one now
     * exists. Otherwise, it reloads only when DateUtils.compareTime returns 1 for the newest
     * record's date against the shown add_date. An existing header is updated in place rather than
     * added again.
     */
    private void refreshWatchHistory() {
        if (watchHistoryDismissed)
            return;
        if (watchHistory == null || TextUtils.isEmpty(watchHistory.opusId)) {
            loadWatchHistory();
            if (watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)) {
                if (watchHistoryView == null) {
                    addWatchHistoryHeader();
                    listView.addHeaderView(watchHistoryView);
                }
            }
        } else {
            ReadRecord latestHistory = ReadHistoryManager.getInstance().getLatestHistory();
            if (latestHistory == null)
                return;
            if (DateUtils.compareTime(latestHistory.getAddDate(), watchHistory.add_date) == 1) {//时间最新
                loadWatchHistory();
                if (watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)) {
                    if (watchHistoryView == null) {
                        addWatchHistoryHeader();
                        listView.addHeaderView(watchHistoryView);
                    } else {
                        watchHistoryView.setWatchHistoryData(watchHistory);
                    }
                }
            }
        }
    }
}
