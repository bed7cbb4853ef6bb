/*
 * Shows the recommendation page as a six-span grid whose rows mix full-width items with
 * three-per-row items. bindContentView binds views, registers for EventBus events, creates the API
 * service, reads the last watch history and builds the list. loadRecomd needs the adapter and
 * service made there, and it is first called from initView. It merges a network request with the
 * stored cached copy, shows the results and caches fresh results in the background. On resume the
 * watch-history row is refreshed unless a close event has hidden it, and login or logout events
 * reload only the banners.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.event.CampaignEvent;
import com.brinevik.cmdm.event.WatchHistoryCloseEvent;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.main.startup.ThemeManager;
import com.brinevik.cmdm.ui.recommend.adapter.RecomdComicsAdapter;
import com.brinevik.cmdm.ui.recommend.history.ReadHistoryManager;
import com.brinevik.cmdm.ui.recommend.itemDecoration.ComicsGridSpacingItemDecoration;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.cmdm.util.schedule.IoMainTransformer;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.DateUtils;
import com.brinevik.core.utils.DensityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class RecomdComicsFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecomdComicsAdapter adapter;
    /**
     * Starts as an empty Recomd, so refreshWatchHistory's null check passes before any load;
     * showData replaces it wholesale.
     */
    private Recomd recomd;

    private RecmdApiService apiService;
    private Activity activity;
    private OpusContentInfo lastWatchHistory;
    /**
     * Set by a close event for position 2 and never reset here; once true, refreshWatchHistory
     * returns at once.
     */
    private boolean watchHistoryClosed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recomd_comics;
    }

    @Override
    public void bindContentView(View view) {
        PrintLog.endTimeTrack("StartUp_main","");
        PrintLog.startTimeTrack("StartUp_comic");
        // Views must be bound before initRecyclerView uses recyclerView.
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        activity = getActivity();
        recomd = new Recomd();
        apiService = ApiServiceManager.create(RecmdApiService.class);
        // History is read before the first load so the first showData can attach it.
        loadWatchHistory();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new RecomdComicsAdapter(activity);
        // Six spans per row let an item take 2 spans (three per row) or 6 (the full row).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // full-width item types take all 6 spans, the rest a third of the row
                int spanCount = 2;
                // The span comes from the adapter's view type at that position, so it must match
                // what the adapter reports; e.g. type 26 gives 6, and a type not listed gives 2.
                int content_type = adapter.getItemViewType(position);
                switch (content_type) {
                    case 23:
                    case 26:
                    case 27:
                    case 28:
                    case 34:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                        spanCount = 6;
                        break;
                    default:
                        break;
                }
                return spanCount;
            }
        });
        // The decoration is told 3 columns, the number of 2-span items per row, with 6dp side
        // spacing and 12dp bottom spacing, converted to pixels for the screen density.
        recyclerView.addItemDecoration(new ComicsGridSpacingItemDecoration(3,
                DensityUtils.dp2px(activity, 6.0F), ComicsGridSpacingItemDecoration.SpacingMode.LEFT_RIGHT_BOTTON, adapter).setBottomSpacing(DensityUtils.dp2px(activity, 12.0F)));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initView() {
        loadRecomd(true);
    }

    private void loadRecomd(final boolean isFirst) {

        // The first load passes a 500 ms delay and a reload passes none.
        showLoadingDelayed(isFirst ? 500L : 0L);
        // A cached copy under "Recomd_Comic" is wrapped as a response flagged fromCache; when
        // nothing is cached it maps to ResponseBean.NULL.
        Observable<ResponseBean<Recomd>> cacheObservable = CacheHelper.getDefault()
                .<Recomd>getAsObjectObservable("Recomd_Comic").map(new Func1<Recomd, ResponseBean<Recomd>>() {
                    @Override
                    public ResponseBean<Recomd> call(Recomd recomd) {
                        ResponseBean<Recomd> responseBean;
                        if (recomd != null) {
                            responseBean = new ResponseBean<>(0, "cache", recomd);
                            responseBean.setFromCache(true);
                        } else {
                            responseBean = ResponseBean.NULL;
                        }
                        return responseBean;
                    }
                }).compose(new IoMainTransformer<ResponseBean<Recomd>>());
        // mergeDelayError passes on both the network and cache responses in arrival order and
        // reports an error only after both finish, so a failed request still lets the cached copy
        // through.
        Observable<ResponseBean<Recomd>> netObservable = Observable.mergeDelayError(apiService.getHomeRecmd(
                2, ThemeManager.getInstance(activity).getThemeCode()), cacheObservable);
        // The subscription ends on DESTROY, so late results never reach a destroyed fragment.
        netObservable.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean<Recomd>>() {
                    @Override
                    protected void onNext(ResponseBean<Recomd> responseBean, int id) {
                        Recomd result = responseBean.getResult();
                        // A cached result is shown only when the subscriber reports id 0. A
                        // network result is always cached in the background, shown, and announced
                        // with a CampaignEvent.
                        if (responseBean.isFromCache() && id == 0) {
                            showData(result);
                            showContent();
                        } else if (!responseBean.isFromCache()) {
                            PrintLog.endTimeTrack("RecomdComicsFragment-homepage");
                            EventBus.getDefault().post(new CampaignEvent());
                            //后台执行将返回的数据缓存
                            cacheRecomd(result);
                            showData(result);
                            showContent();
                        }
                    }

                    @Override
                    protected void onError(AppException e, int id, int level) {
                        // Only level 2 errors switch to the error view; other levels are ignored
                        // and leave the current content in place.
                        if (level == 2) {
                            showError(e);
                        }
                    }

                }.checkNullData());

    }

    /**
     * Swaps in the new data set, attaches the last watch history again if it has an opusId, and
     * redraws the whole list.
     */
    private synchronized void showData(Recomd newRecomd) {
        PrintLog.e("RecomdComicsFragment", "设置数据initView");
        recomd = newRecomd;
        if (lastWatchHistory != null && !TextUtils.isEmpty(lastWatchHistory.opusId)) {
            recomd.setLastWatchHistoryBean(lastWatchHistory);
        }
        adapter.loadRecomd(recomd);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
    }

    private void cacheRecomd(final Recomd recomd) {
        // The write runs on a background thread; a failure only prints a stack trace and leaves
        // the data on screen untouched.
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheHelper.getDefault().put("Recomd_Comic", recomd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadWatchHistory() {
        // Uses id 2, the same value this fragment passes to the home and banner requests and
        // checks on close events.
        lastWatchHistory = ReadHistoryManager.getInstance().getContentInfoById(2);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Runs on each lazy resume, so the history row can pick up reading recorded elsewhere.
        refreshWatchHistory();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The column is set before the click statistic is sent.
        LogIdManager.getInstance().setColumnId(101, 0);
        StaticsticsManager.getInstance().columnClickEvent(getContext());
    }

    private void refreshWatchHistory() {
        if (watchHistoryClosed) return;
        if (recomd == null)
            return;
        // With no usable history shown yet, it reloads the history and adds the row only if an
        // entry with an opusId now exists.
        if (lastWatchHistory == null || TextUtils.isEmpty(lastWatchHistory.opusId))
        {
            //如果返回没有历史记录了，及时的初始化下
            loadWatchHistory();
            if (lastWatchHistory != null && !TextUtils.isEmpty(lastWatchHistory.opusId))
                adapter.updateWatchHistory(lastWatchHistory);
        } else
        {
            ReadRecord readRecord = ReadHistoryManager.getInstance().getHistoryById(2);
            if (readRecord == null)
                return;
            // Otherwise it reloads only when compareTime of the stored record's add date against
            // the shown add_date returns 1; any other result leaves the row as it is.
            if (DateUtils.compareTime(readRecord.getAddDate(), lastWatchHistory.add_date) != 1)
                return;
            loadWatchHistory();
            if (lastWatchHistory != null && !TextUtils.isEmpty(lastWatchHistory.opusId))
                adapter.updateWatchHistory(lastWatchHistory);
        }

    }

    private void refreshBanners() {
        // Fetches only the banner list and swaps it into the adapter without reloading the rest; a
        // null result or null banner list changes nothing, and errors reach an empty onError.
        apiService.queryBannerList(2).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean<Recomd>>() {
            @Override
            protected void onNext(ResponseBean<Recomd> respose, int id) {
                Recomd result = respose.getResult();
                if (result == null)
                    return;
                List<BannerInfo> bannerInfoList = result.getBanner();
                if (bannerInfoList != null) {
                    adapter.updateBannerData(bannerInfoList);
                }
            }

            @Override
            protected void onError(AppException e, int id, int level) {

            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload from the error view shows loading without the first-load delay.
                loadRecomd(false);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWatchHistoryViewCloseEvent(WatchHistoryCloseEvent event) {
        // Close events for other positions are ignored.
        if (event.position == 2)
            watchHistoryClosed = true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        PrintLog.e("lodz", "onLoginEvent");
        // Login always refreshes the banners, while logout refreshes them only when the event is
        // forced.
        refreshBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        PrintLog.e("lodz", "onLogoutEvent");
        if (event.force)
            refreshBanners();
    }

}
