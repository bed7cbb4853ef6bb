/*
 * Shows a recommendation page in a 12-column grid, fed by two merged sources: an object read from
 * the local cache under "Recomd_Hero" and a network request for the current theme code.
 * bindContentView binds the list, creates the api service and builds the adapter, all of which
 * loadRecomd relies on. Each emission goes through handleResponse. A cached result is rendered
 * only at position 0. A network result is rendered, written back to the cache and followed by a
 * guide popup. lazyLoad reports column 103 to the statistics managers.
 */
package com.brinevik.cmdm.ui.recommend;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.Recomd;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.guide.GuidePopup;
import com.brinevik.cmdm.ui.main.startup.ThemeManager;
import com.brinevik.cmdm.ui.recommend.adapter.RecomdHeroAdapter;
import com.brinevik.cmdm.ui.recommend.itemDecoration.HeroGridSpacingItemDecoration;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.cmdm.util.schedule.IoMainTransformer;
import com.brinevik.core.cache.CacheHelper;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.DensityUtils;

import rx.Observable;
import rx.functions.Func1;

public class HeroFragment extends BaseLazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private RecomdHeroAdapter adapter;

    private Recomd recomd;

    private RecmdApiService apiService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_recomd_hero;
    }

    @Override
    public void bindContentView(View view) {
        ButterKnife.bind(this, view);
        apiService = ApiServiceManager.create(RecmdApiService.class);
        initRecyclerView();
    }

    private void initRecyclerView(){
        //设置列表参数
        adapter = new RecomdHeroAdapter(hostActivity);
        // Twelve columns let rows split into full width (12 spans), thirds (4 spans) or quarters
        // (3 spans). For example, view type 44 takes 4 spans, so three fit in a row, and types 42,
        // 43 and 108 take 3, so four fit.
        GridLayoutManager manager = new GridLayoutManager(hostActivity, 12);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                switch (itemViewType) {
                    case 100:
                    case 102:
                    case 105:
                        return 12;

                    case 44:
                        return 4;

                    case 42:
                    case 43:
                    case 108:
                        return 3;


                }
                // Any view type not listed above falls back to 4 spans, a third of the row.
                return 4;
            }
        });

        // Spacing of 6dp between items and 12dp at the bottom is converted to pixels for the
        // device density; the decoration also receives the adapter.
        recyclerView.addItemDecoration(new HeroGridSpacingItemDecoration(3, DensityUtils.dp2px(hostActivity, 6f), adapter).setBottomSpacing(DensityUtils.dp2px(hostActivity, 12f)));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing to prepare here; loading starts from initView and the reload listener.
     */
    @Override
    public void initData() {

    }

    @Override
    protected View.OnClickListener createReloadListener() {
        // The reload button reruns the full cache-plus-network load, including the loading
        // indicator.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecomd();
            }
        };
    }

    @Override
    public void initView() {
        loadRecomd();
    }

    /**
     * 初始化内容
     */
    private void loadRecomd(){
        showLoadingDelayed(600L);
        // Emits a ResponseBean flagged as fromCache when an object is stored, or ResponseBean.NULL
        // when nothing is cached. The cast assumes only a Recomd was stored under this key, which
        // is what cacheRecomd writes.
        Observable<ResponseBean<Recomd>> cacheObserver = CacheHelper.getDefault().getAsObjectObservable("Recomd_Hero")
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

        // mergeDelayError passes on items from both sources as they arrive and holds back any
        // error until both have finished. A failing network call therefore does not stop a cached
        // result from being delivered.
        Observable<ResponseBean<Recomd>> result = Observable.mergeDelayError(apiService.homepageContest(ThemeManager.getInstance(hostActivity).getThemeCode()), cacheObserver);

        result.subscribe(new ProgressSubscriber(){
            @Override
            protected void onNext(Object object, int position) {
                handleResponse((ResponseBean<Recomd>) object, position);
            }

            @Override
            protected void onError(AppException e, int position, int errorType) {
                // Only errorType 2 switches to the error view; other error types are ignored,
                // leaving the current view as it is.
                if(errorType == 2){
                    showError(e);
                }
            }

            protected void handleResponse(ResponseBean<Recomd> response, int position) {
                Recomd result = response.getResult();
                // A cached result is used only at position 0; at any other position it is dropped.
                // A network result is always cached, shown and followed by the RECOMD_HERO_OPERATE
                // guide.
                if (response.isFromCache() && position == 0) {
                    showRecomd(result);
                    showContent();
                } else if(!response.isFromCache()){
                    cacheRecomd(result);
                    showRecomd(result);
                    showContent();
                    GuidePopup.show(getActivity(), "RECOMD_HERO_OPERATE");
                }
            }
        }.checkNullData());

    }

    /**
     * 缓存Recomd
     */
    private void cacheRecomd(final Recomd recomd) {
        // The cache write runs on a background thread. A failure is only printed, so the next load
        // simply finds no cached page.
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheHelper.getDefault().put("Recomd_Hero", recomd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 刷新页面
     */
    private synchronized void showRecomd(Recomd recomd) {
        // synchronized keeps the field assignment and the adapter reload together as one step;
        // notifyDataSetChanged then redraws every item.
        this.recomd = recomd;
        adapter.loadRecomd(this.recomd);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // Column id 103 is set before the click event is sent, so the event goes out after the id
        // is in place.
        LogIdManager.getInstance().setColumnId(103,0);
        StaticsticsManager.getInstance().columnClickEvent(hostActivity);
    }
}
