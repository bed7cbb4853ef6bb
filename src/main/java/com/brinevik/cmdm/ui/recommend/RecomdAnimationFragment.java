/*
 * Shows a recommendation page in a 6-column grid, using a cache-plus-network merge under
 * "Recomd_Anim" with request value 4. It adds a watch-history entry for id 4 taken from
 * ReadHistoryManager. bindContentView registers with EventBus, seeds an empty Recomd, loads the
 * history and builds the list; onDestroy unregisters. showRecomd attaches the history to each
 * rendered Recomd, and each lazy resume refreshes it until a close event for position 4 arrives.
 * Login events, and forced logouts, reload only the banners.
 */
package com.brinevik.cmdm.ui.recommend;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.db.entity.ReadRecord;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.event.LoginEvent;
import com.brinevik.cmdm.event.LogoutEvent;
import com.brinevik.cmdm.event.WatchHistoryCloseEvent;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.main.startup.ThemeManager;
import com.brinevik.cmdm.ui.recommend.adapter.RecomdAnimAdapter;
import com.brinevik.cmdm.ui.recommend.history.ReadHistoryManager;
import com.brinevik.cmdm.ui.recommend.itemDecoration.AnimGridSpacingItemDecoration;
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

public class RecomdAnimationFragment extends BaseLazyFragment {

    /**
     * Taken from getActivity in bindContentView and used for the adapter, the layout manager,
     * density conversion and statistics.
     */
    private Activity activity;

    private Recomd recomd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecomdAnimAdapter adapter;
    /**
     * Last entry loaded for id 4; null, or an empty opusId, means there is no history to show.
     */
    private OpusContentInfo watchHistory;

    private RecmdApiService apiService;

    /**
     * Set only by a close event for position 4 and never reset here, so history refresh stops for
     * the rest of this fragment's life.
     */
    private boolean historyClosed = false;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recomd_anim;
    }

    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        // The @Subscribe methods below receive events only between this registration and the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        activity = getActivity();
        // Starts with an empty Recomd so refreshWatchHistory's non-null check passes before the
        // first load.
        recomd = new Recomd();
        apiService = ApiServiceManager.create(RecmdApiService.class);
        // History is loaded before any data arrives, so the first showRecomd can already attach
        // it.
        loadWatchHistory();
        initRecyclerView();
    }

    private void initRecyclerView(){

        //设置列表参数
        adapter = new RecomdAnimAdapter(activity);
        // Six columns: the listed view types fill the row with 6 spans, and every other type takes
        // 3, so two such items share a row.
        GridLayoutManager manager = new GridLayoutManager(activity, 6);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                switch (itemViewType) {
                    case 30:
                    case 31:
                    case 33:
                    case 35:
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                        return 6;
                }
                return 3;
            }
        });

        // 6dp spacing and 12dp bottom spacing are converted to pixels; the LEFT_RIGHT_BOTTON mode
        // and the adapter are passed to the decoration.
        recyclerView.addItemDecoration(new AnimGridSpacingItemDecoration(3, DensityUtils.dp2px(activity, 6f), AnimGridSpacingItemDecoration.SpacingMode.LEFT_RIGHT_BOTTON,
                adapter).setBottomSpacing(DensityUtils.dp2px(activity, 12f)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        loadRecomd();
    }

    private void loadRecomd(){
        showLoadingDelayed(600L);
        Observable<ResponseBean<Recomd>> cacheObserver = CacheHelper.getDefault().getAsObjectObservable("Recomd_Anim")
                .map(new Func1<Object, ResponseBean<Recomd>>() {
                    @Override
                    public ResponseBean<Recomd> call(Object cached) {
                        Recomd recomd = (Recomd) cached;

                        ResponseBean<Recomd> responseBean;
                        if (recomd != null) {
                            responseBean = new ResponseBean<>(0, "cache", recomd);
                            responseBean.setFromCache(true);
                        } else {
                            responseBean = ResponseBean.NULL;
                        }
                        return responseBean;
                    }
                })
                .compose(new IoMainTransformer<>());

        // The network call passes 4, the same value used for history, banners and the close event
        // check.
        Observable<ResponseBean<Recomd>> result = Observable.mergeDelayError(apiService.getHomeRecmd(4, ThemeManager.getInstance(activity).getThemeCode()), cacheObserver);

        result.subscribe(new ProgressSubscriber(){
            @Override
            protected void onNext(Object object, int position) {
                handleResponse((ResponseBean<Recomd>) object, position);
            }

            @Override
            protected void onError(AppException e, int position, int errorType) {
                if(errorType == 2){
                    showError(e);
                }
            }

            protected void handleResponse(ResponseBean<Recomd> response, int position) {
                Recomd result = response.getResult();
                // Same rule as the merged load above: a cached result is shown only at position 0,
                // and a network result is cached and shown, with no guide popup on this page.
                if (response.isFromCache() && position == 0) {
                    showRecomd(result);
                    showContent();
                } else if(!response.isFromCache()){
                    cacheRecomd(result);
                    showRecomd(result);
                    showContent();
                }
            }
        }.checkNullData());

    }

    private synchronized void showRecomd(Recomd recomd) {
        this.recomd = recomd;
        // History is attached only when an entry with a non-empty opusId exists; otherwise the
        // Recomd is shown as received.
        if(watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)){
            this.recomd.setLastWatchHistoryBean(watchHistory);
        }
        adapter.loadRecomd(this.recomd);
        adapter.notifyDataSetChanged();

    }



    @Override
    public void initData() {

    }

    /**
     * 缓存Recomd
     */
    private void cacheRecomd(final Recomd recomd) {
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheHelper.getDefault().put("Recomd_Anim", recomd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void loadWatchHistory(){
        // May return null; every caller checks for null and for an empty opusId before using the
        // entry.
        watchHistory = ReadHistoryManager.getInstance().getContentInfoById(4);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Each lazy resume re-checks history, so a record added on another screen can appear on
        // return.
        refreshWatchHistory();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        LogIdManager.getInstance().setColumnId(102,0);
        StaticsticsManager.getInstance().columnClickEvent(activity);
    }

    private void refreshWatchHistory(){
        // Skipped entirely once history has been closed.
        if(!historyClosed && recomd != null) {
            // No usable entry yet: reload it, and update the adapter only if a valid entry now
            // exists.
            if (watchHistory == null || TextUtils.isEmpty(watchHistory.opusId)) {
                loadWatchHistory();
                if(watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)){
                    adapter.updateWatchHistory(watchHistory);
                }
            } else {
                // Existing entry: reload only when DateUtils.compareTime returns 1 for the stored
                // record's add date against the shown entry's add_date; any other result, or a
                // null record, keeps the current entry.
                ReadRecord readRecord = ReadHistoryManager.getInstance().getHistoryById(4);
                if (readRecord != null) {
                    if (DateUtils.compareTime(readRecord.getAddDate(), watchHistory.add_date) == 1) {
                        loadWatchHistory();
                        if(watchHistory != null && !TextUtils.isEmpty(watchHistory.opusId)){
                            adapter.updateWatchHistory(watchHistory);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecomd();
            }
        };
    }

    private void apiLoadBanner(){
        // bindUntilEvent(DESTROY) stops delivery once the fragment is destroyed. Errors are
        // ignored, so the old banners stay in place.
        apiService.queryBannerList(4).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber(){
            @Override
            protected void onNext(Object object, int position) {
                handleResponse((ResponseBean<Recomd>) object,position);
            }

            @Override
            protected void onError(AppException e, int position, int errorType) {

            }

            protected void handleResponse(ResponseBean<Recomd> response, int position) {
                // A null result, or a null banner list, leaves the adapter's banners untouched.
                if (response.getResult() == null)
                    return;
                List<BannerInfo> bannerList = response.getResult().getBanner();
                if(bannerList != null){
                    adapter.updateBannerData(bannerList);
                }
            }
        });
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistering here pairs with the register call in bindContentView.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWatchHistoryViewCloseEvent(final WatchHistoryCloseEvent event){
		// Close events for other positions are ignored.
		if (event.position == 4){
			historyClosed = true;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginEvent(final LoginEvent event){
		PrintLog.e("lodz", "onLoginEvent");
		apiLoadBanner();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogoutEvent(final LogoutEvent event){
		PrintLog.e("lodz", "LogoutEvent");
		// Only a forced logout reloads the banners; an ordinary logout leaves them as they are.
		if (event.force){
			apiLoadBanner();
		}
	}
}
