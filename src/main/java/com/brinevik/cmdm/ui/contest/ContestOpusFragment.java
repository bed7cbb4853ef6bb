/*
 * Pages through one zone's opus list, 20 items per request, in a ListView with pull-to-refresh and
 * load more. pageIndex holds the next page to fetch. initView and pull-to-refresh reset it to 1,
 * load more reuses it, and each successful response increments it. Page 1 replaces the adapter's
 * contents and later pages append to them; in both cases load more stays enabled only while the
 * reported total exceeds the items held. A failure on page 1 shows an error view only when the
 * list is empty; in every other case it just stops the indicator. Item taps open comics or cartoon
 * detail.
 */
package com.brinevik.cmdm.ui.contest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.common.CommonApiService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.common.ZoneOpusList;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.adapter.OpusListAdapter;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

/**
 * 大赛作品列表Fragment
 */
public class ContestOpusFragment extends BaseLazyFragment {
    private ListView listView;
    private MaterialRefreshLayout refreshLayout;
    private OpusListAdapter adapter;
    /**
     * Number of the next page to request; it starts at 1 and advances only after a successful
     * response.
     */
    private int pageIndex;
    private CommonApiService apiService;

    /**
     * Read from the "zone_type" argument and passed unchanged on every page request.
     */
    private String zoneType;

    public static ContestOpusFragment newInstance(String zoneType) {
        ContestOpusFragment fragment = new ContestOpusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("zone_type", zoneType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contest_opus;
    }

    @Override
    public void bindContentView(View view) {
        apiService = ApiServiceManager.create(CommonApiService.class);

        zoneType = getArguments().getString("zone_type");

        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        listView = (ListView) findView(R.id.list_view);
        adapter = new OpusListAdapter(getHostActivity());
        adapter.setListener(new OpusListAdapter.OpusItemClickListener() {
            @Override
            public void onOpusClick(View view, int itemType, OpusDetail opusDetail, boolean isComic) {
                // The adapter supplies isComic, which decides which detail screen opens.
                openOpusDetail(isComic, opusDetail);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Resetting to 1 makes the response replace any existing rows rather than append to them.
        pageIndex = 1;
        showLoading();
        loadOpusPage(pageIndex);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                // A refresh reloads page 1, which replaces the list and resets the load-more
                // state.
                loadOpusPage(pageIndex);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Reuses the page number advanced by the last success: after page 1 succeeds,
                // pageIndex is 2, so this requests page 2.
                loadOpusPage(pageIndex);
            }
        });
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rerunning initView resets to page 1 and shows the loading state again.
                initView();
            }
        };
    }

    private void loadOpusPage(final int page){
        // Each request asks for 20 items of page `page`; the final `page` lets the callback tell a
        // first-page load from an append.
        apiService.commonZoneOpusList(zoneType, page, 20)
                .subscribe(new ProgressSubscriber<ResponseBean<ZoneOpusList>>() {
                    @Override
                    protected void onNext(ResponseBean<ZoneOpusList> responseBean, int code) {
                        handleResult(responseBean, code);
                    }

                    @Override
                    protected void onError(AppException e, int code, int extra) {
                        handleError(e);
                    }

                    protected void handleResult(ResponseBean<ZoneOpusList> responseBean, int code){
                        if(responseBean != null && responseBean.isSuccess()){
                            showContent();
                            ZoneOpusList opusList = responseBean.getResult();
                            // Opus type 2 marks the whole list as comics; the flag is set again on
                            // every response, so the latest page decides it for all rows.
                            adapter.setComic(opusList.getOpusType() == 2);
                            if(page == 1){
                                adapter.setOpuses(opusList.getOpusList());
                                refreshLayout.finishRefresh();
                                // With a total of 45, load more stays on after page 1 (20 items
                                // held) and page 2 (40), then turns off after page 3 (45).
                                boolean loadMore = opusList.getTotal() > adapter.getCount();
                                refreshLayout.setLoadMore(loadMore);
                                // Clears a no-more-data footer left from an earlier round, because
                                // this page starts the list over.
                                refreshLayout.removeNoMoreDataView(listView);
                            } else {
                                adapter.appendOpuses(opusList.getOpusList());
                                refreshLayout.finishRefreshLoadMore();
                                boolean loadMore = opusList.getTotal() > adapter.getCount();
                                refreshLayout.setLoadMore(loadMore);
                                if(!loadMore){
                                    // The footer appears only once the adapter holds the reported
                                    // total.
                                    refreshLayout.setNoMoreDataView(listView);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Only a success advances the page, so a failed load-more request is
                            // retried later with the same page number.
                            pageIndex++;
                        } else {
                            // An unsuccessful body goes down the error path with no exception,
                            // which selects the API error view instead of showError.
                            handleError(null);
                        }
                    }

                    private void handleError(AppException e){
                        if(page == 1){
                            // The error view replaces the screen only when nothing is shown; a
                            // failed refresh over existing rows keeps them and just stops the
                            // indicator.
                            if(adapter.getCount() == 0){
                                if(e == null)
                                    showApiError();
                                else
                                    showError(e);
                            }
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishRefreshLoadMore();
                        }
                    }
                });
    }


    /**
     * 打开
     */
    private void openOpusDetail(boolean isComic, OpusDetail opusDetail){
        // The adapter's comic flag picks the screen, and the extras use the same "opusId" and
        // "hwOpusId" keys as ContestIntroduceFragment.
        Class<?> clazz = isComic ? ComicsDetailActivity.class : CartoonDetailActivity.class;
        Intent intent = new Intent(getHostActivity(), clazz);
        intent.putExtra("opusId", opusDetail.opusId);
        intent.putExtra("hwOpusId", opusDetail.hwOpusId);
        startActivity(intent);
    }
}
