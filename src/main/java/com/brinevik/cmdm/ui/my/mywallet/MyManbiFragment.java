/*
 * Lazily loaded fragment that shows one paged list of coin records: consumption when type is 0,
 * acquisition otherwise. bindContentView creates the API service and reads type, binds views and
 * builds the adapter. initView shows loading and fetches, and load-more pulls fetch the following
 * pages. showResult replaces the rows for page 1, appends rows for later pages, then advances
 * pageNo and sets load-more by comparing the server total with the row count. The state overrides
 * switch between the list and noDataView, and every state except showNoData hides the no-data
 * layout.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.MyManbiApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.ManbiConsumptionRecord;
import com.brinevik.cmdm.entity.my.wallet.ManbiGetRecord;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @ClassName MyManbiFragment
 * @Description 慢币消费记录，获取记录列表
 */

public class MyManbiFragment extends BaseLazyFragment {
    @BindView(R.id.manbi_count_textview)
    TextView manbiCountTextView;
    @BindView(R.id.refresh_layout)
    MaterialRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listView;
    private BaseAdapter adapter;
    private List<Object> records;
    /**
     * Next page to request; it only moves past 1 after a successful response with a non-zero
     * total.
     */
    private int pageNo = 1;
    /**
     * Set from the arguments: 0 selects consumption, any other value selects acquisition.
     */
    private int type;
    private MyManbiApiService apiService;

    public static MyManbiFragment newInstance(int type) {
        MyManbiFragment myManbiFragment = new MyManbiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        myManbiFragment.setArguments(bundle);
        return myManbiFragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_my_manbi;
    }

    @Override
    public void bindContentView(View contentView) {
        apiService = ApiServiceManager.create(MyManbiApiService.class);
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        type = getArguments().getInt("type");
        ButterKnife.bind(this, contentView);
        // noDataView is a base-class field set here; the state overrides below depend on it.
        noDataView = (ViewGroup) findView(R.id.no_manbi_layout);
        records = new ArrayList<>();
        adapter = new CommonAdapter<Object>(getHostActivity(), records, R.layout.listview_item_manbi_record) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // Rows follow the same format as the activity list: consumption hides the validity
                // line and shows "-", acquisition shows the range and "+".
                if (type == 0) {
                    ManbiConsumptionRecord.ConsumeRecord consumeRecord = (ManbiConsumptionRecord.ConsumeRecord) item;
                    holder.setText(R.id.manbiRecord_type, consumeRecord.getPayType());
                    holder.setText(R.id.manbiRecord_date, getString(R.string.manbiRecord_consumeDate) + consumeRecord.getDate());
                    holder.getView(R.id.manbiRecord_date1).setVisibility(View.GONE);
                    holder.setText(R.id.manbiRecord_num, "-" + consumeRecord.getNum());
                } else {
                    ManbiGetRecord.GetRecord getRecord = (ManbiGetRecord.GetRecord) item;
                    holder.setText(R.id.manbiRecord_type, getRecord.getPayType());
                    holder.setText(R.id.manbiRecord_date, getString(R.string.manbiRecord_getDate) + getRecord.getRechargeDate());
                    holder.setText(R.id.manbiRecord_date1, getString(R.string.manbiRecord_expires) + getRecord.getApplyTime() + "~" + getRecord.getExpireTime());
                    holder.getView(R.id.manbiRecord_date1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.manbiRecord_num, "+" + getRecord.getNum());
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showLoading();
        // pageNo is not reset here; handleError only shows error states while pageNo is still 1,
        // so a reload repeats page 1.
        records.clear();
        loadRecords();
    }

    @Override
    public void initData() {
        // Pull-to-refresh ends at once; only the load-more pull fetches data.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadRecords();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initView();
            }
        };
    }

    @Override
    protected void showContent() {
        // Each state hides the no-data layout before delegating, so it doesn't stay over the new
        // state.
        hideNoDataView();
        super.showContent();
    }

    @Override
    protected void showLoading() {
        hideNoDataView();
        super.showLoading();
    }

    private void hideNoDataView() {
        noDataView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showError(AppException e) {
        hideNoDataView();
        super.showError(e);
    }

    @Override
    protected void showApiError() {
        hideNoDataView();
        super.showApiError();
    }

    @Override
    protected void showNoData() {
        // Order matters: showContent also hides noDataView, so it has to run before the no-data
        // layout is shown.
        showContent();
        refreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void loadRecords() {
        if (type == 0) {
            loadConsumeRecords();
        } else {
            loadRechargeRecords();
        }
    }

    private void loadConsumeRecords() {
        // The page size is fixed at 15 rows per request.
        apiService.coinsConsumeHistory(pageNo, 15)
                .subscribe(new ProgressSubscriber<ResponseBean<ManbiConsumptionRecord>>() {
                    @Override
                    protected void onNext(ResponseBean<ManbiConsumptionRecord> data, int code) {
                        showResult(data);
                    }

                    @Override
                    protected void onError(AppException ex, int code, int type) {
                        handleError(ex);
                    }
                });
    }

    private void loadRechargeRecords() {
        apiService.coinsRechargeHistory(pageNo, 15)
                .subscribe(new ProgressSubscriber<ResponseBean<ManbiGetRecord>>() {
                    @Override
                    protected void onNext(ResponseBean<ManbiGetRecord> data, int code) {
                        showResult(data);
                    }

                    @Override
                    protected void onError(AppException ex, int code, int type) {
                        handleError(ex);
                    }
                });
    }

    /**
     * A failure on page 1 shows a full error state: the API error when ex is null, otherwise the
     * exception. A failure on a later page only stops the spinner and keeps the rows already
     * loaded. pageNo is unchanged, so the next pull retries the same page.
     */
    private void handleError(AppException ex) {
        if (pageNo == 1) {
            if (ex == null) {
                showApiError();
            } else {
                showError(ex);
            }
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    private void showResult(ResponseBean<?> data) {
        // A null response, an unsuccessful response or a missing result is all treated as an API
        // error through handleError(null).
        if (data != null && data.isSuccess() && data.getResult() != null) {
            List<?> recordList;
            String coins;
            int total;
            if (type == 0) {
                ManbiConsumptionRecord record = (ManbiConsumptionRecord) data.getResult();
                total = record.getTotal();
                coins = record.getCoins();
                recordList = record.getConsumeHistoryList();
            } else {
                ManbiGetRecord record = (ManbiGetRecord) data.getResult();
                total = record.getTotal();
                coins = record.getCoins();
                recordList = record.getRechargeHistoryList();
            }
            // The balance is formatted into a string resource on every successful response.
            manbiCountTextView.setText(getString(R.string.my_manbi_count, coins));
            // A total of 0 shows the no-data layout and leaves pageNo unchanged.
            if (total == 0) {
                showNoData();
            } else {
                showContent();
                if (pageNo == 1) {
                    // Page 1 replaces the rows and removes any "no more" footer left from an
                    // earlier load.
                    refreshLayout.removeNoMoreDataView(listView);
                    records.clear();
                    records.addAll(recordList);
                    int count = adapter.getCount();
                    refreshLayout.setLoadMore(total > count);
                } else {
                    refreshLayout.finishRefreshLoadMore();
                    records.addAll(recordList);
                    // Example: with a total of 40 and 15 rows per page, counts of 15 and 30 keep
                    // load-more on; the third page brings the count to 40, so hasMore is false and
                    // the no-more footer is added.
                    boolean hasMore = total > adapter.getCount();
                    refreshLayout.setLoadMore(hasMore);
                    if (!hasMore) {
                        refreshLayout.setNoMoreDataView(listView);
                    }
                }
                adapter.notifyDataSetChanged();
                // Advanced after each successful load, including page 1, so the next pull asks for
                // the following page.
                pageNo++;
            }
        } else {
            handleError(null);
        }
    }
}
