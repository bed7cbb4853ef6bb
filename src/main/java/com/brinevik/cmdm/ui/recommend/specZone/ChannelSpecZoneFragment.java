/*
 * Shows a paged list of works for one special zone and one opus type, both read from the fragment
 * arguments. bindContentView builds the adapter over detailList and the refresh layout, initView
 * loads page 1, and initData attaches the item click handler. The first-page load and the
 * load-more callback share page and pageSize. A full page (pageSize items) enables load-more and
 * advances page, while a short or empty page turns it off. Pull-down refresh only ends the refresh
 * animation, and reload from the error state reruns the first-page load.
 */
package com.brinevik.cmdm.ui.recommend.specZone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.recommend.RecmdApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.recommend.specZone.SpecZone;
import com.brinevik.cmdm.entity.recommend.specZone.SpecZoneDetail;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.LogIdManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.widget.WorksMarkView;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 专区频道推荐
 */
public class ChannelSpecZoneFragment extends BaseLazyFragment {

    /**
     * The fields from listView to activity are filled in bindContentView, which must run before
     * initView and initData because both of those use them.
     */
    private ListView listView;
    private RecmdApiService apiService;
    private CommonAdapter<SpecZoneDetail> adapter;
    /**
     * Backing list shared with the adapter; loads change it in place and then call
     * notifyDataSetChanged.
     */
    private List<SpecZoneDetail> detailList;
    private int specZoneId;
    private int opusType;
    /**
     * Next page to request, counting from 1; it is advanced only after a full page arrives.
     */
    private int page = 1;
    /**
     * Also the threshold for deciding that more pages may exist.
     */
    private int pageSize = 10;
    private MaterialRefreshLayout refreshLayout; //刷新加载组件
    private Activity activity;
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_spec_zone_opus;
    }

    @Override
    public void bindContentView(View view) {
        activity = getActivity();
        apiService = ApiServiceManager.create(RecmdApiService.class);
        // specZoneId and opusType default to 0 when the arguments lack them.
        specZoneId = getArguments().getInt("specZoneId", 0);
        opusType = getArguments().getInt("opusType", 0);
        detailList = new ArrayList<>();
        listView = (ListView) findView(R.id.listView);
        // The row layout is chosen once from opusType, the comics layout for type 2 and the anim
        // layout otherwise, so a fragment shows one type only.
        adapter = new CommonAdapter<SpecZoneDetail>(activity, detailList, opusType == 2 ? R.layout.item_space_zone_comics : R.layout.item_space_zone_anim) {
            @Override
            public void convert(ViewHolder holder, SpecZoneDetail item, int position) {
                ((WorksMarkView) holder.findView(R.id.worksMarkView)).setCovers(item.getOpusUrl(), item.getCoverList(),false);
                holder.setText(R.id.channel_opusName, item.getOpusName());
                // The attention count is formatted through NumberUtil.formatNumber before it is
                // shown.
                holder.setText(R.id.channel_clickNum, NumberUtil.formatNumber(item.getAttention()));
                holder.setText(R.id.channel_updateTo, item.getLastItemName());
                // Only type 2 rows get a description.
                if (opusType == 2) {
                    holder.setText(R.id.channel_opusDesc,item.getOpusDesc());
                }
            }
        };
        listView.setAdapter(adapter);
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only closes the indicator; it does not reload or reset page.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Requests the current page; after a first page of 10 items, page is already 2.
                apiService.
                        getSpecZone(specZoneId, opusType, page, pageSize)
                        .subscribe(new ProgressSubscriber() {
                            @Override
                            protected void onNext(Object o, int ext) {
                                ResponseBean<SpecZone> r = (ResponseBean<SpecZone>) o;
                                onResult(r, ext);
                            }

                            @Override
                            protected void onError(AppException e, int ext, int requestType) {
                                // page is left unchanged on error, so the next load-more asks for
                                // the same page again.
                                refreshLayout.finishRefresh();
                            }

                            protected void onResult(ResponseBean<SpecZone> r, int ext) {
                                SpecZone specZone = r.getResult();
                                if (specZone != null && specZone.getList() != null
                                        && specZone.getList().size() > 0) {
                                    // Example: 10 items advance page from 2 to 3 and keep
                                    // load-more on, while 7 items show the no-more view and turn
                                    // load-more off.
                                    if (specZone.getList().size() == pageSize) {
                                        refreshLayout.setLoadMore(true);
                                        page += 1;
                                    } else {
                                        refreshLayout.setNoMoreDataView(listView);
                                        refreshLayout.setLoadMore(false);
                                    }
                                    // New items are appended to the list rather than replacing it.
                                    detailList.addAll(specZone.getList());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    refreshLayout.setLoadMore(false);
                                    refreshLayout.setNoMoreDataView(listView);
                                }
                                // Runs on both branches so the indicator closes whether or not
                                // data arrived.
                                refreshLayout.finishRefresh();
                            }
                        });
            }
        });
    }

    @Override
    public void initView() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Reset before the request so the load-more rule counts up from page 1 again.
        page = 1;
        showLoading();
        apiService.
                getSpecZone(specZoneId, opusType, page, pageSize)
                .subscribe(new ProgressSubscriber() {
                    @Override
                    protected void onNext(Object o, int ext) {
                        ResponseBean<SpecZone> r = (ResponseBean<SpecZone>) o;
                        onResult(r, ext);
                    }

                    @Override
                    protected void onError(AppException e, int ext, int requestType) {
                        e.printStackTrace();
                        showError(e);
                    }

                    protected void onResult(ResponseBean<SpecZone> r, int ext) {
                        SpecZone specZone = r.getResult();
                        // The list is cleared before the result is checked, so a successful reload
                        // replaces the rows rather than adding to them.
                        detailList.clear();
                        if (specZone != null && specZone.getList() != null
                                && specZone.getList().size() > 0) {
                            // Same rule as load-more: exactly 10 items advance page to 2, and
                            // fewer turn load-more off.
                            if (specZone.getList().size() == pageSize) {
                                refreshLayout.setLoadMore(true);
                                page += 1;
                            } else {
                                refreshLayout.setLoadMore(false);
                            }
                            detailList.addAll(specZone.getList());
                            adapter.notifyDataSetChanged();
                            showContent();
                        } else {
                            showNoData();
                        }
                    }
                });
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Zone ids 1 to 4 each log under their own column id with a 1-based position; any
                // other zone id logs nothing.
                if (specZoneId == 1) {
                    LogIdManager.getInstance().setColumnId(1010501,position+1);
                }
                if (specZoneId == 2) {
                    LogIdManager.getInstance().setColumnId(1010502,position+1);
                }
                if (specZoneId == 3) {
                    LogIdManager.getInstance().setColumnId(1020501,position+1);
                }
                if (specZoneId == 4) {
                    LogIdManager.getInstance().setColumnId(1020502,position+1);
                }
                // getItemAtPosition returns the adapter's item, which is null-checked before use.
                SpecZoneDetail bean = (SpecZoneDetail) parent.getItemAtPosition(position);
                if (bean != null) {
                    Intent intent = new Intent();
                    // Type 2 opens ComicsDetailActivity and type 4 opens CartoonDetailActivity.
                    if (opusType == 2) {
                        intent.setClass(getActivity(), ComicsDetailActivity.class);
                    } else if (opusType == 4) {
                        intent.setClass(getActivity(), CartoonDetailActivity.class);
                    }
                    // The detail screen gets the item's ids under the extra keys "opusId" and
                    // "hwOpusId".
                    intent.putExtra("opusId", bean.getOpusId());
                    intent.putExtra("hwOpusId", bean.getHwOpusId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        };
    }
}
