/*
 * Lists a user's works of one opus type in a grid, page by page, 20 works per page.
 * bindContentView reads user_id and opus_type, picks the span count and attaches an empty binder
 * adapter to a one-column grid. initView inserts a single loading item and requests page 1. A
 * successful page removes the loading item (on page 1), widens the grid to spanCount, appends one
 * OpusItemBinder per work and sets nextPage, which the load-more callback requests next. The
 * adapter keeps two sections, loading and works, ordered by the enum ordinal.
 */
package com.brinevik.cmdm.ui.my.space;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.zone.ZoneApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.zone.ZoneAuthorOpusEntity;
import com.brinevik.cmdm.entity.zone.ZoneAuthorOpusListEntity;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.my.space.opus.LoadingItemBinder;
import com.brinevik.cmdm.ui.my.space.opus.OpusItemBinder;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

public class SpaceOpusDetailFragment extends BaseLazyFragment {

    private ZoneApiService zoneApiService;
    private MaterialRefreshLayout refreshLayout;
    private RecyclerBinderAdapter<OpusViewType, OpusViewType> adapter;
    private GridLayoutManager layoutManager;
    private int userId, opusType, spanCount;
    /**
     * Page requested by the next load-more. It is set only after a page is added, so it stays 0
     * until page 1 arrives.
     */
    private int nextPage;
    /**
     * The single placeholder for the loading, error and no-data states. It is created once and
     * reused on each reload.
     */
    private LoadingItemBinder loadingItem;

    /**
     * Arguments are stored as ints under user_id and opus_type. bindContentView reads them without
     * a null check, so the fragment must be created through this method.
     */
    public static SpaceOpusDetailFragment newInstance(int userId, int opusType) {
        SpaceOpusDetailFragment fragment = new SpaceOpusDetailFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        args.putInt("opus_type", opusType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_space_opus_detail;
    }

    @Override
    public void bindContentView(View rootView) {
        zoneApiService = ApiServiceManager.create(ZoneApiService.class);
        Bundle arguments = getArguments();
        userId = arguments.getInt("user_id");
        opusType = arguments.getInt("opus_type");
        //作品类型为2时一行展示3个，否则2个
        spanCount = opusType == 2? 3: 2;

        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        // Only the load-more gesture drives paging here. addOpus decides after each page whether
        // load-more stays available.
        refreshLayout.setRefresh(false);

        RecyclerView recyclerView = (RecyclerView) findView(R.id.rcyv);
        // The grid starts with one column so the loading item spans the full width.
        layoutManager =new GridLayoutManager(getHostActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerBinderAdapter<>();
        // Automatic notification is off, so each change in this class is followed by an explicit
        // notifyDataSetChanged.
        adapter.setNotifyOnChange(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // This is also the placeholder's reload path: it shows the loading state again and
        // restarts from page 1.
        showContent();
        showLoading(adapter);
        loadPage(1);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout refreshLayout) {
                // Requests the page that the last successful addOpus stored.
                loadPage(nextPage);
            }
        });
    }

    /**
     * 显示空白的加载中item
     */
    private void showLoading(RecyclerBinderAdapter adapter) {
        // The placeholder is added to the adapter only the first time. Later calls only reset its
        // state to loading.
        if (loadingItem == null) {
            loadingItem = new LoadingItemBinder(getHostActivity(), OpusViewType.TYPE_LOADING);
            loadingItem.setReloadListener(new GroupLoadingView.ReloadListener() {
                @Override
                public void onReload() {
                    initView();
                }
            });
            adapter.add(OpusViewType.TYPE_LOADING, loadingItem);
        }
        // Switches back to one column so the placeholder fills the row.
        layoutManager.setSpanCount(1);
        loadingItem.setState(GroupLoadingView.LoadState.LOADING);
        adapter.notifyDataSetChanged();
    }

    private void loadPage(final int page) {
        // Requests 20 works per page. bindToLifecycle ties the request to the fragment lifecycle,
        // so callbacks stop once that lifecycle ends.
        zoneApiService.zoneAuthorOpus(userId, opusType, page, 20)
                .compose(bindToLifecycle())
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object t, int apiType) {
                        onOpusResult((ResponseBean<ZoneAuthorOpusListEntity>) t, apiType);
                    }

                    protected void onOpusResult(ResponseBean<ZoneAuthorOpusListEntity> response, int apiType) {
                        // The load-more spinner is stopped on every outcome.
                        refreshLayout.finishRefreshLoadMore();
                        // A null result puts the placeholder into the no-data state.
                        if (response.getResult() == null) {
                            loadingItem.setState(GroupLoadingView.LoadState.NO_DATA);
                            adapter.notifyDataSetChanged();
                        } else {
                            addOpus(adapter, response.getResult(), page);
                        }
                    }

                    @Override
                    protected void onError(AppException e, int apiType, int errorType) {
                        refreshLayout.finishRefreshLoadMore();
                        // An error on a later page only stops the spinner. Loaded works and
                        // nextPage stay as they were, so the next load-more requests the same
                        // page.
                        if (page == 1) {
                            loadingItem.setState(GroupLoadingView.LoadState.ERROR);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void addOpus(RecyclerBinderAdapter adapter, ZoneAuthorOpusListEntity data, int page) {
        // The placeholder section is removed only when the first page of works arrives.
        if (page == 1) {
            this.adapter.removeAll(OpusViewType.TYPE_LOADING);
        }
        // Widens the grid from the single placeholder column to the work column count.
        layoutManager.setSpanCount(spanCount);
        for (final ZoneAuthorOpusEntity opus : data.opusList) {
            final OpusItemBinder item = new OpusItemBinder(getHostActivity(), OpusViewType.TYPE_OPUS, opusType);
            item.onOpusClick(opus);
            item.setListener(new OpusItemBinder.OnOpusClickListener() {
                @Override
                public void onOpusClick(ZoneAuthorOpusEntity opus) {
                    openOpus(opus);
                }
            });
            adapter.add(OpusViewType.TYPE_OPUS, item);
        }
        this.adapter.notifyDataSetChanged();
        // More pages remain while fewer works are shown than data.total. With total 45, pages 1
        // and 2 give 40 < 45, so load-more stays on; once page 3 adds 5 more, it turns off.
        boolean hasMore = this.adapter.getSectionSize(OpusViewType.TYPE_OPUS) < data.total;
        refreshLayout.setLoadMore(hasMore);
        // Stored only after a success, so a failed page is requested again.
        nextPage = page + 1;
    }

    private void openOpus(final ZoneAuthorOpusEntity opus) {
        // opusType 2 opens the comics detail screen and every other type opens the cartoon screen.
        // Both are keyed by opusId and hwOpusId.
        if (opus.getOpusType() == 2) {
            ComicsDetailActivity.start(getHostActivity(), opus.opusId, opus.hwOpusId);
        } else {
            CartoonDetailActivity.launch(getHostActivity(), opus.opusId, opus.hwOpusId);
        }
    }

    /**
     * Each constant serves as both a section and a view type, with its ordinal as both the section
     * position and the view type id, so TYPE_LOADING comes before TYPE_OPUS.
     */
    private enum OpusViewType implements Section, ViewType {
        TYPE_LOADING,
        TYPE_OPUS;

        @Override
        public int position() {
            return ordinal();
        }

        @Override
        public int viewType() {
            return ordinal();
        }
    }
}
