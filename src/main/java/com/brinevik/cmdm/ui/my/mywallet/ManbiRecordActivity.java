/*
 * Shows a paged list of either coin consumption records or coin acquisition records, chosen by the
 * boolean intent extra read in onPrepare. initContent builds one adapter whose row rendering
 * branches on that same flag. onViewsReady resets to page 1 and loads, and each load-more pull on
 * the refresh layout calls loadRecords again for the next page. Every successful response updates
 * the balance text, appends its page to records, advances pageNo, and turns load-more off when a
 * page is empty or the list is still shorter than one page. records, pageNo and isConsumption are
 * shared by all of these callbacks.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.wallet.ManbiConsumptionRecord;
import com.brinevik.cmdm.entity.my.wallet.ManbiGetRecord;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * @ClassName ManbiRecordActivity
 * @Description 慢币消费记录和获取记录
 */

public class ManbiRecordActivity extends BaseFragmentActivity {
    /**
     * Shows the coin balance, rewritten from every successful page response.
     */
    private TextView countTextView;
    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private BaseAdapter adapter;
    /**
     * Holds ConsumeRecord items when isConsumption is true and GetRecord items otherwise; the
     * adapter casts each item by that flag, so the two kinds must never be mixed.
     */
    private List<Object> records;
    /**
     * Next page number to request; starts at 1 and is advanced only after a non-empty page
     * arrives.
     */
    private int pageNo = 1;
    /**
     * Sent with every request and also compared against records.size() to decide when load-more is
     * switched off.
     */
    private int pageSize = 15;
    private int total;
    /**
     * True selects the consumption API and row style; false selects the acquisition API and row
     * style.
     */
    private boolean isConsumption;


    @Override
    protected void onPrepare(Bundle bundle) {
        // A missing extra yields false, which selects the acquisition records.
        isConsumption = getIntent().getBooleanExtra("isConsumption", false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_manbi_record;
    }

    @Override
    public void initContent(Bundle bundle) {
        setTitleText(isConsumption ? getString(R.string.manbi_consumptionRecord) : getString(R.string.manbi_getRecord));
        countTextView = (TextView) findViewById(R.id.manbiRecord_count);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.manbiRecord_materialRefreshLayout);
        listView = (ListView) findViewById(R.id.manbiRecord_listView);
        records = new ArrayList<>();
        // Each row shows type, date and amount; the amount is prefixed with "-" for consumption
        // and "+" for acquisition.
        adapter = new CommonAdapter<Object>(this, records, R.layout.manbi_record_listview_item) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                if (isConsumption){
                    ManbiConsumptionRecord.ConsumeRecord consumeRecord = (ManbiConsumptionRecord.ConsumeRecord) item;
                    holder.setText(R.id.manbiRecord_type, consumeRecord.getPayType());
                    holder.setText(R.id.manbiRecord_date,getString(R.string.manbiRecord_consumeDate)+ consumeRecord.getDate());
                    // Consumption records carry no validity range, so the second date line is
                    // hidden.
                    holder.getView(R.id.manbiRecord_date1).setVisibility(View.GONE);
                    holder.setText(R.id.manbiRecord_num,"-"+consumeRecord.getNum());
                }else {
                    ManbiGetRecord.GetRecord getRecord = (ManbiGetRecord.GetRecord) item;
                    holder.setText(R.id.manbiRecord_type, getRecord.getPayType());
                    holder.setText(R.id.manbiRecord_date,getString(R.string.manbiRecord_getDate)+ getRecord.getRechargeDate());
                    // The validity range joins the apply time and the expire time with "~".
                    holder.setText(R.id.manbiRecord_date1,getString(R.string.manbiRecord_expires)+ getRecord.getApplyTime()+"~"+getRecord.getExpireTime());
                    holder.getView(R.id.manbiRecord_date1).setVisibility(View.VISIBLE);
                    holder.setText(R.id.manbiRecord_num,"+"+getRecord.getNum());
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewsReady() {
        showProgress2();
        // Clearing the list and resetting pageNo makes a reload start from page 1 instead of
        // appending to stale rows.
        records.clear();
        pageNo = 1;
        loadRecords();
    }

    /**
     * Requests page pageNo of the selected history. Both branches are identical except for the API
     * name, the payload class and the list getter. The request's own progress is turned off
     * because onViewsReady and the refresh layout already show loading.
     */
    private void loadRecords() {
        if (isConsumption) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            PostRequestBuild.create(this)
                    .setApiName("coinsConsumeHistory")
                    .setParamMap(params)
                    .setParamClass(ManbiConsumptionRecord.class)
                    .setNeedProgress(false)
                    .build(new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            // The response result is a BaseBean that wraps the typed payload; a
                            // null or unsuccessful bean goes to showApiError.
                            BaseBean record = (BaseBean) response.getResult();
                            if (record != null && record.isSuccess()){
                                showContent();
                                ManbiConsumptionRecord result = (ManbiConsumptionRecord) record.getResult();
                                countTextView.setText(result.getCoins());
                                // An empty page ends paging. The "no more" toast appears only if
                                // rows are already shown; otherwise the empty list falls through
                                // to showNoData below.
                                if (result.getConsumeHistoryList() == null || result.getConsumeHistoryList().size() == 0){
                                    refreshLayout.setLoadMore(false);
                                    if (records.size() > 0){
                                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                    }
                                }else {
                                    pageNo++;
                                    total = result.getTotal();
                                    records.addAll(result.getConsumeHistoryList());
                                    // Example: page 1 with 15 rows and page 2 with 3 rows give 18,
                                    // which is not below 15, so load-more stays on until the next
                                    // pull returns an empty page. Page 1 with 8 rows gives 8 < 15,
                                    // so it stops at once.
                                    if (records.size() < pageSize){
                                        refreshLayout.setLoadMore(false);
                                    }
                                }
                                // Ends the load-more spinner after both the empty and the
                                // non-empty case, before the list is redrawn.
                                refreshLayout.finishRefreshLoadMore();
                                adapter.notifyDataSetChanged();
                                // Only reached when the very first page came back empty.
                                if (records.size() == 0){
                                    showNoData();
                                }
                            }else {
                                showApiError();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // Stops the spinner, switches to the network error state and toasts
                            // the server message.
                            refreshLayout.finishRefreshLoadMore();
                            showErrorMessage(R.string.exception_fail_net_msg);
                            ToastUtils.showShort(message);
                        }

                    });
        }else {
            // Acquisition branch; it follows the same steps as the consumption branch with the
            // recharge history API and payload.
            HashMap<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            PostRequestBuild.create(this)
                    .setApiName("coinsRechargeHistory")
                    .setParamMap(params)
                    .setParamClass(ManbiGetRecord.class)
                    .setNeedProgress(false)
                    .build(new RequestListener() {
                        @Override
                        public void onSuccess(ResponseBean response) {
                            BaseBean record = (BaseBean) response.getResult();
                            if (record != null && record.isSuccess()){
                                showContent();
                                ManbiGetRecord result = (ManbiGetRecord) record.getResult();
                                countTextView.setText(result.getCoins());
                                if (result.getRechargeHistoryList() == null || result.getRechargeHistoryList().size() == 0){
                                    refreshLayout.setLoadMore(false);
                                    if (records.size() > 0){
                                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                    }
                                }else {
                                    pageNo++;
                                    total = result.getTotal();
                                    records.addAll(result.getRechargeHistoryList());
                                    if (records.size() < pageSize){
                                        refreshLayout.setLoadMore(false);
                                    }
                                }
                                refreshLayout.finishRefreshLoadMore();
                                adapter.notifyDataSetChanged();
                                if (records.size() == 0){
                                    showNoData();
                                }
                            }else {
                                showApiError();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            refreshLayout.finishRefreshLoadMore();
                            showErrorMessage(R.string.exception_fail_net_msg);
                            ToastUtils.showShort(message);
                        }

                    });
        }

    }

    @Override
    public void onLoadData() {
        // Only the load-more pull fetches data; pull-to-refresh reloads nothing here and ends at once.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener(){

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests the current pageNo, which the last non-empty page has already advanced.
                loadRecords();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload goes through onViewsReady, so it clears the list and starts again from
                // page 1.
                onViewsReady();
            }
        };
    }

}
