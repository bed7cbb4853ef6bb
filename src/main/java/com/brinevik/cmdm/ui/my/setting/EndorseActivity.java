/*
 * Lists the user's endorsement entries page by page in a RecyclerView and lets each entry be
 * deleted after a confirmation dialog. endorseApiService, created in onPrepare, serves both the
 * paged query and the delete. endorseList is the same list object the adapter draws from, so
 * loading appends to it and then notifies the adapter. onViewsReady is the single reset point: it
 * clears the list, returns to page 1 and loads again, and it is reused after a successful delete
 * and by the reload listener. Only users for whom isCMMobileLogin is true get a list; others see
 * the no-data layout.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.EndorseApiService;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.setting.EndorseList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.ComRecyclerViewAdapter;
import com.brinevik.component.uikit.adapter.RecyclerViewHolder;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @ClassName: EndorseActivity
 * @Description: 代言设置
 *
 */
public class EndorseActivity extends BaseFragmentActivity {
    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private List<EndorseList.Endorse> endorseList;
    private ComRecyclerViewAdapter<EndorseList.Endorse> endorseAdapter;
    /**
     * Next page to request, counted from 1; it advances only after a non-empty page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private EndorseApiService endorseApiService;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        endorseApiService = ApiServiceManager.create(EndorseApiService.class);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_endorse;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText("代言设置");
        setTopBarVisible(true);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.endorse_materialRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.endorse_recycerview);
        // Copy-on-write list handed to the adapter below, so clear and addAll act on the very list
        // the adapter shows.
        endorseList = new CopyOnWriteArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        endorseAdapter = new ComRecyclerViewAdapter<EndorseList.Endorse>(this, endorseList, R.layout.endorse_item) {
            @Override
            public void convert(RecyclerViewHolder viewHolder, final EndorseList.Endorse item, int position) {
                viewHolder.setText(R.id.endorse_opusName, item.getOpusName());
                // opusType 2 gets the comic label; any other value gets the animation label.
                viewHolder.setText(R.id.endorse_opusType, item.getOpusType() == 2 ? "漫画：" : "动画：");
                viewHolder.getView(R.id.endorse_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogBuilder.create(EndorseActivity.this).setNegativeButton(R.string.cancel, new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                        }).setPositiveButton(R.string.my_friends_cancel_fouse_sure, new AlertDialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                // Deletes by task id, type, opus id and hw opus id. The dialog is
                                // dismissed right after the request is subscribed, without waiting
                                // for the result.
                                endorseApiService.delCySetInfo(item.getTaskId(), item.getOpusType(), item.getOpusId(), item.getHwOpusId()).subscribe(
                                        new ProgressSubscriber() {
                                            @Override
                                            protected void onNext(Object data, int requestCode) {
                                                handleResult((ResponseBean<BaseBean>) data, requestCode);
                                            }

                                            @Override
                                            protected void onError(AppException ex, int requestCode, int retry) {
                                                ToastUtils.showShort(ex.getMessage());
                                            }

                                            protected void handleResult(ResponseBean<BaseBean> responseBeanResponseBean, int type) {
                                                // A successful delete reloads the whole list from
                                                // page 1 rather than removing the one row.
                                                onViewsReady();
                                            }
                                        }
                                );
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }).setMessage(R.string.endorse_dialog_content).setCancelable(false, true).show();
                    }
                });
            }
        };
        recyclerView.setAdapter(endorseAdapter);
    }

    @Override
    public void onViewsReady() {
        if (UserInfoManager.getUserLoginInfo().getUserInfo().isCMMobileLogin()) {
            showProgress2();
            endorseList.clear();
            pageNo = 1;
            // Load-more is turned back on because an earlier load may have switched it off at the
            // last page.
            refreshLayout.setLoadMore(true);
            loadEndorseList();
        } else {
            showNoData();
        }
    }

    // 分页查询代言列表
    private void loadEndorseList() {
        // Requests the current pageNo with pageSize 20; pull-up load-more calls this again with
        // the advanced page.
        endorseApiService.queryCySetInfo(pageNo, pageSize).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object data, int requestCode) {
                handleResult((ResponseBean<EndorseList>) data, requestCode);
            }

            @Override
            protected void onError(AppException ex, int requestCode, int retry) {
                showFailure(ex);
                refreshLayout.finishRefreshLoadMore();
            }

            protected void handleResult(ResponseBean<EndorseList> endorseResponseBean, int type) {
                // showContent runs first and hides the no-data layout, so showNoData below can
                // show it again for an empty result.
                showContent();
                EndorseList endorse = endorseResponseBean.getResult();
                if (endorse != null && endorse.getSetInfoList() != null && endorse.getSetInfoList().size() > 0) {
                    pageNo++;
                    endorseList.addAll(endorse.getSetInfoList());
                    endorseAdapter.notifyDataSetChanged();
                    // Trace with a total of 45: pages 1 and 2 bring the list to 40, page 3 adds 5,
                    // and 45 >= 45 turns load-more off.
                    if (endorseList.size() >= endorse.getTotal()) {
                        refreshLayout.setLoadMore(false);
                    }
                } else {
                    // An empty page with nothing loaded means there is no data at all. With items
                    // already loaded, it means the end was reached, so load-more is turned off and
                    // a no-more toast is shown.
                    if (endorseList.size() == 0) {
                        showNoData();
                    } else {
                        refreshLayout.setLoadMore(false);
                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                    }
                }
                // Ends the load-more indicator on every success path, as onError does.
                refreshLayout.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onLoadData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only stops its indicator and does not reload the list.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadEndorseList();
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading after an error restarts from page 1 through onViewsReady.
                onViewsReady();
            }
        };
    }

    @Override
    protected void showContent() {
        super.showContent();
        ((LinearLayout) findViewById(R.id.endorse_noDataLayout)).setVisibility(View.GONE);
    }

    /**
     * Shows the no-data layout without calling the base implementation, unlike showContent.
     */
    @Override
    protected void showNoData() {
        ((LinearLayout) findViewById(R.id.endorse_noDataLayout)).setVisibility(View.VISIBLE);
    }

}
