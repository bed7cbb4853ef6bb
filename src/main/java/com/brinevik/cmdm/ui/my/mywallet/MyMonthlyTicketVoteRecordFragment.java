/*
 * Shows the signed-in user's monthly ticket voting history as a paged list with pull-to-refresh
 * and load-more. The first load and the refresh gesture request page 1, and load-more requests
 * pageIndex. Results from loadPage's subscriber go either to showRecords, which fills or extends
 * the adapter and advances pageIndex, or to onPageLoaded on failure. The show* overrides swap
 * between the list and the empty-state layout so only one of them is visible before the base class
 * changes its own state.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.monthly.MonthlyTicketApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketVoteRecordListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.my.mywallet.adapter.VoteTicketRecordAdapter;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

public class MyMonthlyTicketVoteRecordFragment extends BaseLazyFragment {
    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private TextView countTextView;
    private View noDataLayout;
    private TextView openVipButton;

    private MonthlyTicketApiService apiService;
    private VoteTicketRecordAdapter adapter;
    /**
     * Next page to request: 1 after initView or refresh, and one past the last page that loaded
     * with a non-zero total.
     */
    protected int pageIndex;

    public static MyMonthlyTicketVoteRecordFragment newInstance() {
        MyMonthlyTicketVoteRecordFragment fragment = new MyMonthlyTicketVoteRecordFragment();
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_monthly_ticket_record_list;
    }

    @Override
    public void bindContentView(View contentView) {
        apiService = ApiServiceManager.create(MonthlyTicketApiService.class);
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setRefresh(false);
        listView = (ListView) findView(R.id.listview);
        countTextView = (TextView) findView(R.id.my_monthly_ticket_count_textview);
        noDataLayout = findView(R.id.no_monthly_ticket_layout);
        openVipButton = (TextView) noDataLayout.findViewById(R.id.no_data_button);
        // Only non-VIP users see the empty-state button, relabelled to point at the VIP center
        // that initData wires it to.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            openVipButton.setText(R.string.open_vip_for_monthly_ticket_button);
            openVipButton.setVisibility(View.VISIBLE);
        }
        adapter = new VoteTicketRecordAdapter(getHostActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Also run by the reload listener, so a retry from an error screen restarts at page 1
        // behind the loading state.
        showLoading();
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // A failed load-more never advances pageIndex, so the next pull retries the same
                // page.
                loadPage(pageIndex);
            }
        });
        //无数据时点击按钮进入会员中心
        openVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVipCenter();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        };
    }


    private void hideNoDataLayout() {
        noDataLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showContent() {
        hideNoDataLayout();
        super.showContent();
    }

    @Override
    protected void showLoading() {
        hideNoDataLayout();
        super.showLoading();
    }

    @Override
    protected void showError(AppException appException) {
        hideNoDataLayout();
        super.showError(appException);
    }

    @Override
    protected void showApiError() {
        hideNoDataLayout();
        super.showApiError();
    }

    @Override
    protected void showNoData() {
        // showContent calls hideNoDataLayout, which makes the refresh layout visible and hides the
        // empty layout, so the two visibility changes below must come after it.
        showContent();
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    private void loadPage(final int page) {
        // Page size is 15, the step by which the adapter grows on each full page.
        apiService.userVoteRecordList(page, 15)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object result, int totalPage) {
                        // Unchecked cast of the untyped result to the vote-list response; the page
                        // count argument is not used afterwards.
                        handleResult((ResponseBean<MonthlyTicketVoteRecordListBean>) result, totalPage);
                    }

                    @Override
                    protected void onError(AppException e, int status, int availPage) {
                        onPageLoaded(page, e);
                    }

                    protected void handleResult(ResponseBean<MonthlyTicketVoteRecordListBean> result, int pageCount) {
                        // No response, an unsuccessful flag or a missing payload counts as an API
                        // error with no exception attached.
                        if (result == null || !result.isSuccess() || result.getResult() == null) {
                            onPageLoaded(page, null);
                            return;
                        }
                        showRecords(result.getResult(), page);
                    }
                });
    }

    /**
     * On page 1 it picks showApiError when e is null and showError otherwise. On later pages it
     * only ends the load-more animation, so the rows already loaded remain.
     */
    protected void onPageLoaded(int page, AppException e) {
        if (page == 1) {
            if (e == null) showApiError();
            else showError(e);
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    protected void showRecords(MonthlyTicketVoteRecordListBean recordListBean, final int page) {
        boolean enableLoadMore;
        // Server total across all pages; zero shows the empty layout and skips both the adapter
        // update and the pageIndex change.
        int total = recordListBean.getTotal();
        countTextView.setText(getString(R.string.my_monthly_ticket_count, recordListBean.getMyTickets()));
        if (total == 0) {
            showNoData();
        } else {
            showContent();
            if (page == 1) {
                // Refreshing page 1 removes a no-more-data footer added earlier, before the items
                // are replaced.
                refreshLayout.removeNoMoreDataView(listView);
                adapter.setItems(recordListBean.getVoteRecordList());
                int itemCount = adapter.getCount();
                // Example with total 20: page 1 yields 15 items, and 20 > 15 keeps load-more on.
                // Page 2 adds 5, making 20; 20 > 20 is false, so load-more is disabled and the
                // no-more-data footer is attached.
                enableLoadMore = total > itemCount;
                refreshLayout.setLoadMore(enableLoadMore);
            } else {
                refreshLayout.finishRefreshLoadMore();
                adapter.addItems(recordListBean.getVoteRecordList());
                int itemCount = adapter.getCount();
                enableLoadMore = total > itemCount;
                refreshLayout.setLoadMore(enableLoadMore);

                if (!enableLoadMore) {
                    refreshLayout.setNoMoreDataView(listView);
                }
            }
            adapter.notifyDataSetChanged();
            // Advanced only after a non-empty result, so the next load-more asks for the page
            // after the one just shown.
            pageIndex = page + 1;
        }
    }

    private void openVipCenter() {
        VipCenterActivity.startVipCenterWithOrder(getHostActivity(), true);
    }
}
