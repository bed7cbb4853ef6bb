/*
 * Shows the full paged ranking of users who awarded one opus, 15 per page, in a ListView backed by
 * AwardUserRankAdapter. onViewsReady shows a progress state and loads page 1. Pull-to-refresh
 * reloads page 1, and load-more requests nextPage. showRank replaces or appends adapter items and
 * sets load-more from the server total. Any failed or unsuccessful response goes through
 * handleFailure, which shows a full-screen error only when nothing is listed yet.
 */
package com.brinevik.cmdm.ui.monthly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.award.AwardApiService;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankListBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.monthly.rank.AwardUserRankAdapter;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;

/**
 * 打赏爱心用户排行榜页面
 *
 */
public class OpusAwardUserRankActivity extends BaseFragmentActivity {
    /**
     * The opus must go under "opus_detail", the key onPrepare reads.
     */
    public static void start(Context context,
                             OpusDetail opusDetail) {
        Intent intent = new Intent(context, OpusAwardUserRankActivity.class);
        intent.putExtra("opus_detail", opusDetail);
        context.startActivity(intent);
    }

    private AwardApiService apiService;
    private OpusDetail opusDetail;

    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private AwardUserRankAdapter adapter;

    /**
     * Page to request on load-more; it is reset to 1 on each start and advanced only after a
     * non-empty page is shown.
     */
    private int nextPage;

    @Override
    protected void onPrepare(Bundle extras) {
        apiService = ApiServiceManager.create(AwardApiService.class);
        Bundle bundle = getIntent().getExtras();
        opusDetail = (OpusDetail) bundle.getSerializable("opus_detail");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_opus_award_user_rank;
    }

    @Override
    public void initContent(Bundle extras) {
        setTitleText(getString(R.string.opus_award_user_rank_activity_title, opusDetail.opusName));
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new AwardUserRankAdapter(activity);
        listView.setAdapter(adapter);
    }

    /**
     * Retrying from the error screen repeats the whole first load, progress state included.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewsReady();
            }
        };
    }

    @Override
    public void onViewsReady() {
        showProgress2();
        nextPage = 1;
        requestRank(1);
    }

    @Override
    public void onLoadData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestRank(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                requestRank(nextPage);
            }
        });
    }

    private void requestRank(final int page) {
        apiService.opusAwardUserRank(opusDetail.getOpusId(), opusDetail.getOpusType(),
                opusDetail.getHwOpusId(), page, 15)
                .subscribe(new ProgressSubscriber<ResponseBean<OpusAwardUserRankListBean>>() {
                    @Override
                    protected void onNext(ResponseBean<OpusAwardUserRankListBean> responseBean, int requestId) {
                        handleResponse(responseBean, requestId);
                    }

                    @Override
                    protected void onError(AppException e, int what, int requestId) {
                        // Transport errors pass their exception, while handleError passes null, so
                        // handleFailure can tell them apart.
                        handleFailure(page, e);
                    }

                    protected void handleResponse(ResponseBean<OpusAwardUserRankListBean> responseBean, int requestId) {
                        if (responseBean != null && responseBean.isSuccess()
                                && responseBean.getResult() != null) {
                            showRank(responseBean.getResult(), page);

                        } else {
                            handleError(page);
                        }
                    }
                });
    }
    /**
     * On page 1 with nothing listed, it shows a full-screen error: showApiError when e is null (an
     * empty or unsuccessful response), showFailure(e) otherwise. On page 1 with items already
     * listed, it stops the refresh spinner and keeps the old list. On later pages it stops the
     * load-more spinner, and because nextPage is unchanged the next load-more retries the same
     * page.
     */
    private void handleFailure(int page, AppException e) {
        if (page == 1) {
            if (adapter.getCount() == 0) {
                if (e == null) {
                    showApiError();
                } else {
                    showFailure(e);
                }
            } else {
                refreshLayout.finishRefresh();
            }
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    private void handleError(int page) {
        handleFailure(page, null);
    }

    private void showRank(OpusAwardUserRankListBean rankList, int page) {
        int total = rankList.getTotal();
        // A total of 0 shows the no-data screen without touching the adapter's items.
        if (total == 0) {
            showNoData();
        } else {
            showContent();
            if (page == 1) {
                // setItems replaces the list, so a pull-to-refresh does not duplicate rows.
                adapter.setItems(rankList.getAwardList());
                refreshLayout.finishRefresh();
                // For example, with a total of 20, page 1 brings 15 and load-more turns on; page 2
                // adds 5, 20 is not above 20, so load-more turns off and the no-more-data view is
                // shown.
                boolean loadMore = total > adapter.getCount();
                refreshLayout.setLoadMore(loadMore);
                refreshLayout.removeNoMoreDataView(listView);
            } else {
                refreshLayout.finishRefreshLoadMore();
                adapter.addItems(rankList.getAwardList());
                boolean loadMore = total > adapter.getCount();
                refreshLayout.setLoadMore(loadMore);
                if (!loadMore) {
                    refreshLayout.setNoMoreDataView(listView);
                }
            }
            adapter.notifyDataSetChanged();
            nextPage = page + 1;
        }
    }
}
