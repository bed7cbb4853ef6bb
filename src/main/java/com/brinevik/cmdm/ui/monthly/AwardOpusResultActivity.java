/*
 * Shows the result of an award on an opus, then the users who awarded it most and a paged list of
 * recent awards, all as sections of one RecyclerBinderAdapter keyed by SectionKey. onViewsReady
 * places the result header and a loading row, then calls requestUserRank. Only when that request
 * succeeds does showUserRank add the rank and recent-list headers, and the recent list's first
 * page is requested. Further pages come from the refresh layout's load-more callback, which uses
 * nextPage and lastAwardId as kept up to date by showRecentAwards. The single loading row reports
 * the state of both requests, and its retry target switches from the rank request to the recent
 * request once the rank arrives.
 */
package com.brinevik.cmdm.ui.monthly;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.award.AwardApiService;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankInfo;
import com.brinevik.cmdm.entity.award.OpusAwardUserRankListBean;
import com.brinevik.cmdm.entity.award.RecentAwardInfo;
import com.brinevik.cmdm.entity.award.RecentAwardListBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.detail.OpusDetail;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.ui.groups.view.GroupLoadingView;
import com.brinevik.cmdm.ui.monthly.award.AwardResultBinder;
import com.brinevik.cmdm.ui.monthly.award.LoadingBinder;
import com.brinevik.cmdm.ui.monthly.award.RankHeaderBinder;
import com.brinevik.cmdm.ui.monthly.award.RecentAwardInfoBinder;
import com.brinevik.cmdm.ui.monthly.award.RecentAwardListHeaderBinder;
import com.brinevik.cmdm.ui.monthly.award.UserRankBinder;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.cmdm.util.ShareDialogHelper;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

import java.util.LinkedList;
import java.util.List;

import jp.satorufujiwara.binder.Section;
import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinderAdapter;

/**
 * 我的打赏结果页面
 *
 */
public class AwardOpusResultActivity extends BaseFragmentActivity {
    /**
     * The extra keys must match the ones onPrepare reads back; the opus is read there with
     * getSerializable, so it travels as a Serializable extra.
     */
    public static void start(Context context,
            OpusDetail opusDetail, boolean success) {
        Intent intent = new Intent(context, AwardOpusResultActivity.class);
        intent.putExtra("opus_detail", opusDetail);
        intent.putExtra("award_result", success);
        context.startActivity(intent);
    }

    private AwardApiService apiService;
    private OpusDetail opusDetail;
    private boolean awardResult;
    /**
     * Stays 0 until a first page of recent awards arrives; it then holds the award id of that
     * page's first item and is sent with every later page request.
     */
    private int lastAwardId = 0;

    private MaterialRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerBinderAdapter<Section, ViewType> adapter;

    /**
     * The one loading row below the headers; its state (ERROR, COMPLETE, NO_DATA) reflects
     * whichever request ran last, and its reload listener is replaced after the rank request
     * succeeds.
     */
    private LoadingBinder loadingSection;
    /**
     * Page to fetch on the next load-more; it is 0 until a non-empty recent page sets it to page +
     * 1.
     */
    private int nextPage;

    @Override
    protected void onPrepare(Bundle extras) {
        apiService = ApiServiceManager.create(AwardApiService.class);
        Bundle bundle = getIntent().getExtras();
        // Assumes the launching intent carried extras with an opus under "opus_detail"; without
        // them this line or the title in initContent would throw.
        opusDetail = (OpusDetail) bundle.getSerializable("opus_detail");
        awardResult = bundle.getBoolean("award_result");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_award_opus_result;
    }

    @Override
    public void initContent(Bundle extras) {
        setTitleText(getString(R.string.award_opus_result_activity_title, opusDetail.opusName));
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        // Pull-to-refresh stays off for the whole screen, and load-more stays off until
        // showRecentAwards finds more items than are shown.
        refreshLayout.setRefresh(false);
        refreshLayout.setLoadMore(false);

        adapter = new RecyclerBinderAdapter<>();
        // With automatic notification off, every batch of section changes below ends with its own
        // notifyDataSetChanged call.
        adapter.setNotifyOnChange(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadData() {
        // onRefresh is left empty because refresh is disabled in initContent; only load-more does
        // work, fetching nextPage.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                requestRecentAwards(nextPage);
            }
        });
    }

    @Override
    public void onViewsReady() {
        showContent();
        // Clearing first means a repeated call rebuilds the list from the header down instead of
        // stacking sections.
        adapter.clear();
        AwardResultBinder headerBinder = createResultHeader();
        adapter.add(SectionKey.SECTION_HEADER, headerBinder);
        loadingSection = createLoadingSection();
        adapter.add(SectionKey.SECTION_LOADING, loadingSection);
        adapter.notifyDataSetChanged();
        // The recent award list is not requested here; it waits for the rank response so that its
        // headers are added first.
        requestUserRank();
    }

    private AwardResultBinder createResultHeader() {
        AwardResultBinder headerBinder
                = new AwardResultBinder(activity, SectionKey.SECTION_HEADER);
        headerBinder.setSuccess(awardResult);
        headerBinder.setListener(new AwardResultBinder.AwardResultListener() {
            @Override
            public void onActionClick() {
                AwardOpusResultActivity.this.finish();
            }

            @Override
            public void onShareClick() {
                share();
            }
        });
        return headerBinder;
    }

    private RankHeaderBinder createUserRankHeader() {
        RankHeaderBinder rankHeader
                = new RankHeaderBinder(activity, SectionKey.SECTION_USER_RANK_HEADER);
        rankHeader.setListener(new RankHeaderBinder.MoreRankListener() {
            @Override
            public void onMoreClick() {
                openUserRank();
            }
        });
        return rankHeader;
    }

    private LoadingBinder createLoadingSection() {
        LoadingBinder loader
                = new LoadingBinder(activity, SectionKey.SECTION_LOADING);
        // The first retry target is the rank request, because the rank is what has not loaded yet;
        // handleResponse later swaps it.
        loader.setListener(new LoadingBinder.LoadingReloadListener() {
            @Override
            public void onReload() {
                requestUserRank();
            }
        });
        return loader;
    }

    private UserRankBinder createUserRankSection(List<OpusAwardUserRankInfo> list) {
        UserRankBinder userRanks
                = new UserRankBinder(activity, SectionKey.SECTION_USER_RANK);
        userRanks.setRanks(list);
        return userRanks;
    }

    private RecentAwardListHeaderBinder createRecentListHeader() {
        return new RecentAwardListHeaderBinder(activity, SectionKey.SECTION_RECENT_LIST_HEADER);
    }

    private RecentAwardInfoBinder createRecentSection(RecentAwardInfo info) {
        RecentAwardInfoBinder recentInfo
                = new RecentAwardInfoBinder(activity, SectionKey.SECTION_RECENT_LIST);
        recentInfo.setInfo(info);
        return recentInfo;
    }

    private List<RecentAwardInfoBinder> createRecentSections(List<RecentAwardInfo> list) {
        List<RecentAwardInfoBinder> result
                = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            result.add(createRecentSection(list.get(i)));
        }
        return result;
    }

    private void requestUserRank() {
        // Asks for page 1 with a size of 3, so only the top three users appear here; the full list
        // is on the screen that openUserRank starts.
        apiService.opusAwardUserRank(opusDetail.opusId, opusDetail.opusType,
                opusDetail.hwOpusId, 1, 3)
                .subscribe(new ProgressSubscriber<ResponseBean<OpusAwardUserRankListBean>>() {
                    @Override
                    protected void onNext(ResponseBean<OpusAwardUserRankListBean> responseBean, int requestId) {
                        handleResponse(responseBean, requestId);
                    }

                    @Override
                    protected void onError(AppException e, int what, int requestId) {
                        // On a failed call the loading row shows its error state; its reload still
                        // calls requestUserRank, so a tap retries the rank.
                        loadingSection.setState(GroupLoadingView.LoadState.ERROR);
                        adapter.notifyDataSetChanged();
                    }

                    protected void handleResponse(ResponseBean<OpusAwardUserRankListBean> responseBean, int requestId) {
                        if (responseBean != null && responseBean.isSuccess() && responseBean.getResult() != null) {
                            showUserRank(responseBean.getResult());
                            // from now on a reload retries the recent award list
                            loadingSection.setListener(new LoadingBinder.LoadingReloadListener() {
                                @Override
                                public void onReload() {
                                    requestRecentAwards(1);
                                }
                            });
                            requestRecentAwards(1);
                        } else {
                            loadingSection.setState(GroupLoadingView.LoadState.ERROR);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void showUserRank(OpusAwardUserRankListBean rankApiBean) {
        // Removing both rank sections before adding means a second successful response replaces
        // them rather than duplicating them.
        adapter.removeAll(SectionKey.SECTION_USER_RANK_HEADER);
        adapter.removeAll(SectionKey.SECTION_USER_RANK);
        // With a total of 0 no rank header or rank list is added, but the recent-list header below
        // is still added.
        if (rankApiBean.getTotal() > 0) {
            RankHeaderBinder rankHeader = createUserRankHeader();
            rankHeader.setMoreVisible(true);
            adapter.add(SectionKey.SECTION_USER_RANK_HEADER, rankHeader);
            UserRankBinder userRanks = createUserRankSection(rankApiBean.getAwardList());
            adapter.add(SectionKey.SECTION_USER_RANK, userRanks);
        }

        RecentAwardListHeaderBinder header = createRecentListHeader();
        adapter.add(SectionKey.SECTION_RECENT_LIST_HEADER, header);
        adapter.notifyDataSetChanged();
    }

    private void requestRecentAwards(final int page) {
        ProgressSubscriber<ResponseBean<RecentAwardListBean>> callbackApi
                = new ProgressSubscriber<ResponseBean<RecentAwardListBean>>() {
            @Override
            protected void onNext(ResponseBean<RecentAwardListBean> responseBean, int requestId) {
                handleResponse(responseBean, requestId);
            }

            @Override
            protected void onError(AppException e, int what, int requestId) {
                // Only later pages were started by the load-more gesture, so only they have a
                // load-more spinner to stop; page 1 is requested by code.
                if (page > 1) {
                    refreshLayout.finishRefreshLoadMore();
                }
                loadingSection.setState(GroupLoadingView.LoadState.ERROR);
                adapter.notifyDataSetChanged();
            }

            protected void handleResponse(ResponseBean<RecentAwardListBean> responseBean, int requestId) {
                if (responseBean != null && responseBean.isSuccess() && responseBean.getResult() != null) {
                    // COMPLETE is set before showRecentAwards, which changes it to NO_DATA when
                    // the server total is 0.
                    loadingSection.setState(GroupLoadingView.LoadState.COMPLETE);
                    showRecentAwards(responseBean.getResult(), page);
                } else {
                    if (page > 1) {
                        refreshLayout.finishRefreshLoadMore();
                    }
                    loadingSection.setState(GroupLoadingView.LoadState.ERROR);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The first page asks for 5 items with no anchor; later pages ask for 15 each and pass
        // lastAwardId. For example, a first page of 5 out of 40, then load-more asks for page 2
        // with 15 items anchored at the first page's top award.
        if (page == 1) {
            apiService.opusRecentAwardList(opusDetail.opusId, opusDetail.opusType,
                    opusDetail.hwOpusId, page, 5)
                    .subscribe(callbackApi);
        } else {
            apiService.opusRecentAwardList(opusDetail.opusId, opusDetail.opusType,
                    opusDetail.hwOpusId, page, 15, lastAwardId)
                    .subscribe(callbackApi);
        }
    }
    private void showRecentAwards(RecentAwardListBean recentAwardApiBean, int page) {
        int total = recentAwardApiBean.getTotal();
        List<RecentAwardInfo> infoList = recentAwardApiBean.getAwardList();

        // An empty result leaves the list and nextPage as they were and shows the no-data state in
        // the loading row.
        if (total == 0) {
            loadingSection.setState(GroupLoadingView.LoadState.NO_DATA);
            adapter.notifyDataSetChanged();
        } else {
            List<RecentAwardInfoBinder> binders = createRecentSections(infoList);
            if (page == 1) {
                // the first item's id anchors the requests for later pages
                lastAwardId = infoList.get(0).getAwardId();
                adapter.removeAll(SectionKey.SECTION_RECENT_LIST);
                adapter.addAll(SectionKey.SECTION_RECENT_LIST, binders);
                // Checked after the items are added. For example, with a total of 12 and 5 shown,
                // load-more turns on; page 2 adds 7, 12 is not above 12, so load-more turns off
                // and the no-more-data view is added.
                boolean loadMore = hasMorePages(total);
                refreshLayout.setLoadMore(loadMore);
                // Removes a no-more-data view left over from an earlier paging run.
                refreshLayout.removeNoMoreDataView(recyclerView);
            } else {
                refreshLayout.finishRefreshLoadMore();
                adapter.addAll(SectionKey.SECTION_RECENT_LIST, binders);
                boolean loadMore = hasMorePages(total);
                refreshLayout.setLoadMore(loadMore);
                if (!loadMore) {
                    refreshLayout.setNoMoreDataView(recyclerView);
                }
            }
            adapter.notifyDataSetChanged();
            // Set only after a non-empty page is shown, so a failed load-more asks for the same
            // page again.
            nextPage = page + 1;
        }
    }

    /**
     * Compares the server total with the number of binders now in the recent section, which is one
     * per award item, so it is only correct after addAll.
     */
    private boolean hasMorePages(int total) {
        return total
                > adapter.getSectionSize(SectionKey.SECTION_RECENT_LIST);
    }

    private void share() {
        // Opens the share dialog built from the opus's share text, page URLs and ids.
        new ShareDialogHelper(this).showShareDialogWithImage(
                opusDetail.getShareText(), opusDetail.getOpusUrl(),
                opusDetail.getWapUrl(),
                2, opusDetail.opusId,
                opusDetail.hwOpusId, true
        );
    }

    private void openUserRank() {
        OpusAwardUserRankActivity.start(activity, opusDetail);
    }

    /**
     * Each key returns its ordinal as both section position and view type, so reordering the
     * constants changes where sections sit and which view types they use; the loading row is
     * declared just before the recent list.
     */
    private enum SectionKey implements Section, ViewType {
        SECTION_HEADER,
        SECTION_USER_RANK_HEADER,
        SECTION_USER_RANK,
        SECTION_RECENT_LIST_HEADER,
        SECTION_LOADING,
        SECTION_RECENT_LIST;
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
