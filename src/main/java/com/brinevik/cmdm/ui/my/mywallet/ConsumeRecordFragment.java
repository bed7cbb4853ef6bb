/*
 * Shows the user's consumption records as a list that grows page by page through load-more. Each
 * request asks the consume-history helper for pageSize records at pageIndex. Each successful
 * response advances pageIndex and appends its records to items. The adapter is created on the
 * first response that carries records and is reused afterwards. Load-more is turned off once the
 * loaded count equals the server total, or when a later page comes back empty.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.usercenter.ConsumeHistoryApiHelper;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.ConsumeRecord;
import com.brinevik.cmdm.entity.my.wallet.ConsumeRecordItem;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;

import java.util.ArrayList;

/**
 * <p>
 * Description: 消费记录
 */

public class ConsumeRecordFragment extends BaseLazyFragment {

    private CommonAdapter<ConsumeRecordItem> adapter;
    /**
     * Backs the adapter. Records from each page are appended and never cleared in this class.
     */
    private ArrayList<ConsumeRecordItem> items;
    /**
     * One-based page to request next. It is incremented on every successful response, including an
     * empty one, and never on failure.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private MaterialRefreshLayout refreshLayout;
    private ListView listView;

    /**
     * items is created in the constructor so the list exists before any response arrives.
     */
    public ConsumeRecordFragment() {
        super();
        items = new ArrayList<>();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_consume_record;
    }

    @Override
    public void bindContentView(View contentView) {
        setNoDataText(getString(R.string.consume_record_no_data));
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        listView = (ListView) findView(R.id.list);
    }

    @Override
    public void initView() {
        showLoading();
        loadRecords(true);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The refresh gesture only closes its spinner; the list is not reloaded.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests the next page as a follow-up load, so the full-screen views are left
                // alone.
                super.onRefreshLoadMore(materialRefreshLayout);
                loadRecords(false);
            }
        });
    }

    /**
     * isFirst is true only for the call from initView. It decides between switching full-screen
     * states and only updating the refresh layout.
     */
    private void loadRecords(final boolean isFirst) {
        new ConsumeHistoryApiHelper(getHostActivity()).getConsumeHistory(pageIndex, pageSize,
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean data) {
                        // Advanced before the result is examined, so an empty page still moves the
                        // next request one page on.
                        pageIndex++;

                        ConsumeRecord consumeRecord = (ConsumeRecord) ((BaseBean) data.getResult()).getResult();
                        if (consumeRecord != null && consumeRecord.getConsumeHistoryList() !=
                                null && !consumeRecord.getConsumeHistoryList()
                                .isEmpty()) {
                            items.addAll(consumeRecord.getConsumeHistoryList());

                            // The adapter is built on the first page that has records. An empty
                            // first page leaves the list without an adapter and shows the no-data
                            // view instead.
                            if (adapter == null) {
                                adapter = new CommonAdapter<ConsumeRecordItem>
                                        (getHostActivity(), items, 
                                                R.layout.item_consume_record) {
                                    @Override
                                    public void convert(ViewHolder viewHolder, ConsumeRecordItem consumeRecordItem, int position) {
                                        // Opus type 2 gets the comic icon and any other value gets
                                        // the cartoon icon.
                                        viewHolder.setImageResource(com.melvenia.loginlib.R.id.icon, consumeRecordItem.getOpusType
                                                () == 2 ? R.drawable.ic_consume_comic : R
                                                .drawable.ic_consume_cartoon);
                                        viewHolder.setText(R.id.opus_name, consumeRecordItem
                                                .getOpusName());
                                        viewHolder.setText(R.id.single_name, consumeRecordItem
                                                .getSingleName());
                                        viewHolder.setText(R.id.price, getString(R.string.consume_price,
                                                consumeRecordItem.getPrice()));
                                        viewHolder.setText(R.id.pay_type, consumeRecordItem
                                                .getPayType());
                                        viewHolder.setText(R.id.date, consumeRecordItem.getDate());
                                    }
                                };
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Only the first load replaces the loading view with the list.
                            if (isFirst) {
                                showContent();
                            }
                            refreshLayout.finishRefreshLoadMore();
                            // Uses an exact match. Example with total 20: page 1 gives 15, which
                            // is not equal to 20. Page 2 adds 5 to reach 20, so load-more stops,
                            // and because the page count is above 1 the footer is shown. A total
                            // that fits in one page stops load-more without a footer.
                            if (consumeRecord.getTotal() == items.size()) {
                                refreshLayout.setLoadMore(false);
                                if (consumeRecord.getPageCount() > 1) {
                                    refreshLayout.setNoMoreDataView(listView);
                                }
                            }
                        } else if (isFirst) {
                            // An empty first page leaves only the no-data view.
                            showNoData();
                        } else {
                            // An empty later page ends paging the same way as reaching the total.
                            refreshLayout.finishRefreshLoadMore();
                            refreshLayout.setLoadMore(false);
                            refreshLayout.setNoMoreDataView(listView);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // A first-load failure replaces the screen with the network error view. A
                        // later failure only stops the load-more spinner and keeps the records
                        // already shown.
                        if (isFirst) {
                            showErrorView(R.string.exception_fail_net_msg);
                        } else {
                            refreshLayout.finishRefreshLoadMore();
                        }

                    }
                });
    }
}
