/*
 * Shows the signed-in user's monthly ticket receipt history as a paged list with pull-to-refresh
 * and load-more. initView and the refresh gesture both request page 1, and load-more requests the
 * page held in pageIndex. Each response goes through the subscriber built in loadPage, which
 * passes it to either showRecords or onPageLoaded. showRecords replaces or appends adapter items,
 * decides whether more pages remain and advances pageIndex. The show* overrides keep the
 * empty-state layout and the refresh layout from being visible together before handing off to the
 * base class.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.monthly.MonthlyTicketApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.monthly.MonthlyTicketGetRecordListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.my.mywallet.adapter.GetTicketRecordAdapter;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

public class MyMonthlyTicketGetRecordFragment extends BaseLazyFragment {
    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private TextView countTextView;
    private View noDataLayout;
    private TextView openVipButton;
    private MonthlyTicketApiService apiService;
    private GetTicketRecordAdapter adapter;
    /**
     * Next page to request: reset to 1 on initial load and on refresh, and set to the loaded page
     * plus one after each successful, non-empty page.
     */
    protected int pageIndex;

    public static MyMonthlyTicketGetRecordFragment newInstance() {
        MyMonthlyTicketGetRecordFragment fragment = new MyMonthlyTicketGetRecordFragment();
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
        // For non-VIP users the empty-state button gets its VIP text and is made visible; VIP
        // users keep whatever visibility the layout gives it.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            openVipButton.setText(R.string.open_vip_for_monthly_ticket_button);
            openVipButton.setVisibility(View.VISIBLE);
        }
        adapter = new GetTicketRecordAdapter(getHostActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Also the target of createReloadListener, so a retry from an error screen starts again
        // from page 1 with the loading state.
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
                // Uses pageIndex as left by the last successful showRecords, so a failed load-more
                // leaves it unchanged and the next gesture asks for the same page again.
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
    protected void showLoading() {
        hideNoDataLayout();
        super.showLoading();
    }

    @Override
    protected void showNoData() {
        // showContent resets visibility through hideNoDataLayout, so the empty layout has to be
        // switched on after that call.
        showContent();
        refreshLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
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
    protected void showContent() {
        hideNoDataLayout();
        super.showContent();
    }

    private void loadPage(final int page) {
        // Asks for 15 records per page; the load-more arithmetic in showRecords follows from this
        // page size.
        apiService.userMonthlyTicketList(page, 15)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object result, int totalPage) {
                        // Casts the untyped result to the receipt-list response; totalPage is
                        // passed along, but handleResult does not use it.
                        handleResult((ResponseBean<MonthlyTicketGetRecordListBean>) result, totalPage);
                    }

                    @Override
                    protected void onError(AppException e, int status, int availPage) {
                        onPageLoaded(page, e);
                    }

                    protected void handleResult(ResponseBean<MonthlyTicketGetRecordListBean> result, int pageCount) {
                        // A missing response, an unsuccessful flag or a missing payload is treated
                        // as an API error with no exception, which onPageLoaded turns into
                        // showApiError on page 1.
                        if (result == null || !result.isSuccess() || result.getResult() == null) {
                            onPageLoaded(page, null);
                            return;
                        }
                        showRecords(result.getResult(), page);
                    }
                });
    }

    /**
     * On page 1 it ends the refresh animation and shows the API error view when e is null, or the
     * exception's error view otherwise. On later pages it only ends the load-more animation, so
     * the rows already shown stay in place.
     */
    protected void onPageLoaded(int page, AppException e) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (e == null) showApiError();
            else showError(e);
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    protected void showRecords(MonthlyTicketGetRecordListBean recordListBean, final int page) {
        boolean enableLoadMore;
        // total is the server's count across all pages, not the size of this page. A value of zero
        // switches to the empty layout and leaves the adapter and pageIndex untouched.
        int total = recordListBean.getTotal();
        // The ticket count label is updated even when total is zero, so the empty layout still
        // shows the user's current count.
        countTextView.setText(getString(R.string.my_monthly_ticket_count, recordListBean.getMyTickets()));
        if (total == 0) {
            showNoData();
        } else {
            showContent();
            if (page == 1) {
                // Page 1 clears any no-more-data footer left from an earlier pass, so refreshing
                // after reaching the end lets load-more work again.
                refreshLayout.removeNoMoreDataView(listView);
                adapter.setItems(recordListBean.getTicketList());
                int itemCount = adapter.getCount();
                // Example with total 40: page 1 gives 15 items, and 40 > 15 enables load-more.
                // Page 2 brings the count to 30, so it stays enabled. Page 3 adds 10 to reach 40;
                // 40 > 40 is false, so load-more turns off and the footer is added.
                enableLoadMore = total > itemCount;
                refreshLayout.setLoadMore(enableLoadMore);
            } else {
                refreshLayout.finishRefreshLoadMore();
                adapter.addItems(recordListBean.getTicketList());
                int itemCount = adapter.getCount();
                enableLoadMore = total > itemCount;
                refreshLayout.setLoadMore(enableLoadMore);

                if (!enableLoadMore) {
                    refreshLayout.setNoMoreDataView(listView);
                }
            }
            adapter.notifyDataSetChanged();
            // Only reached when total is above zero, so an empty response never moves the page
            // counter.
            pageIndex = page + 1;
        }
    }

    private void openVipCenter() {
        VipCenterActivity.startVipCenterWithOrder(getHostActivity(), true);
    }
}
