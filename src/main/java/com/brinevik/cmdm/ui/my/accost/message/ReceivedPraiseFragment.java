/*
 * Shows the user's received praises as a paged list with pull-up load-more and a delete action on
 * each row. bindContentView binds the views and attaches an adapter to the shared
 * receivedPraiseList. initView creates the API service and fetches the first page, and initData
 * wires the load-more and delete listeners. Each successful load appends to the list and notifies
 * the adapter, while page and pageSize decide which server page is requested next. A successful
 * delete removes the matching row locally and switches to the no-data view once the list is empty.
 */
package com.brinevik.cmdm.ui.my.accost.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.message.MessageApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.my.accost.MessageDeleteBean;
import com.brinevik.cmdm.entity.my.accost.ReceivedPraiseBean;
import com.brinevik.cmdm.entity.my.accost.ReceivedPraiseListBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.groups.GroupCategoryActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的赞fragment
 *
 */

public class ReceivedPraiseFragment extends BaseLazyFragment {

    @BindView(R.id.materialRefreshLayout)
    MaterialRefreshLayout mMaterialRefreshLayout;

    @BindView(R.id.listView)
    ListView mListView;

    private ReceivedPraiseAdapter adapter;

    private MessageApiService apiService;
    /**
     * Shared backing list: the adapter reads it, loads append to it and deletes remove from it, so
     * each change must be followed by notifyDataSetChanged.
     */
    private List<ReceivedPraiseBean> receivedPraiseList = new ArrayList<>();

    /**
     * Next page to request, starting at 1. Load-more sets it from the number of rows shown, so a
     * failed load retries the same page.
     */
    private int page = 1;
    /**
     * Rows requested per call. It is also the threshold for the end of the data: a page shorter
     * than this turns load-more off.
     */
    private int pageSize = 10;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_message_received_praise;
    }

    @Override
    public void bindContentView(View contentView) {
        ButterKnife.bind(this, contentView);
        // initAdapter needs mListView, so it must follow the bind call. initData later relies on
        // adapter being non-null.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ReceivedPraiseAdapter(getHostActivity(), receivedPraiseList, R.layout.item_received_praise);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // apiService is created here, so loadFirstPage, loadMore and delete requests all need
        // initView to have run first.
        apiService = ApiServiceManager.create(MessageApiService.class);
        // Clearing the list and resetting page lets the reload button reuse this method for a
        // fresh start.
        receivedPraiseList.clear();
        page = 1;
        showLoading();
        loadFirstPage();
    }

    @Override
    public void initData() {
        // 初始化上拉刷新控件属性
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down only closes the refresh indicator and fetches no data.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                loadMore();
            }
        });

        // 删除按钮监听器
        adapter.setListener(new ReceivedPraiseAdapter.ReceivedPraiseActionListener() {
            @Override
            public void onDelete(View view, final ReceivedPraiseBean bean) {
                PrintLog.w("lodz", "topicTitle : " + bean.topicTitle + " ; commentContent : " + bean.commentContent);
                ProgressSubscriber<ResponseBean> subscriber = new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean responseBean, int requestId) {
                        handleDeleteSuccess(responseBean, requestId);
                    }
                    @Override
                    protected void onError(AppException exception, int requestId, int code) {
                        ToastUtils.showShort(exception.getMessage());
                    }

                    // Runs on a successful delete response and removes the row locally instead of
                    // reloading, which is why loadMore recomputes page from the row count.
                    protected void handleDeleteSuccess(ResponseBean responseBean, int requestId) {
                        ToastUtils.showShort(R.string.message_dialog_delete);
                        // 刷新删除之后的列表
                        int pos = findPosition(bean);
                        PrintLog.i("lodz", "position : " + pos + " ; topicTitle : " + bean.topicTitle + " ; commentContent : " + bean.commentContent);
                        if (pos != -1) {
                            PrintLog.d("lodz", "topicTitle : " + receivedPraiseList.get(pos).topicTitle + " ; commentContent : " + receivedPraiseList.get(pos).commentContent);
                            receivedPraiseList.remove(pos);
                            adapter.notifyDataSetChanged();
                        }
                        // Deleting the last row leaves nothing to show, so the empty view and its
                        // button are brought up.
                        if (receivedPraiseList == null || receivedPraiseList.size() == 0) {
                            showNoData();
                        }
                    }

                };
                // Progress is shown before subscribing, so it covers the whole delete request.
                subscriber.showProgress(getHostActivity(), "", false);
                apiService.deleteMessage(2, buildDeleteBeans(bean)).subscribe(subscriber);
            }
        });
    }

    /**
     * Scans the list and returns the index of the first row whose hashCode equals the bean's, or
     * -1 when none match. Equal hashes are taken to mean the same row.
     */
    private int findPosition(ReceivedPraiseBean bean) {
        int pos = -1;
        int size = receivedPraiseList.size();
        for (int i = 0; i < size; i++) {
            if (bean.hashCode() == receivedPraiseList.get(i).hashCode()) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private List<MessageDeleteBean> buildDeleteBeans(ReceivedPraiseBean bean) {
        List<MessageDeleteBean> list = new ArrayList<>();
        MessageDeleteBean messageDeleteBean = new MessageDeleteBean();
        // A praise on a comment is deleted by commentId with praiseType 1. Any other praise is
        // deleted by topicId with praiseType 0. In both cases the id is converted to a string.
        if (bean.isPraiseComment()) {
            messageDeleteBean.id = "" + bean.commentId;
            messageDeleteBean.praiseType = 1;
        } else {
            messageDeleteBean.id = "" + bean.topicId;
            messageDeleteBean.praiseType = 0;
        }
        messageDeleteBean.userId = bean.userId;
        list.add(messageDeleteBean);
        return list;
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload repeats the full start-up: clear the list, reset page, show loading and
                // fetch page one.
                initView();
            }
        };
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        apiService.getReceivedPraiseListBean(page,pageSize).subscribe(new ProgressSubscriber<ResponseBean<ReceivedPraiseListBean>>(){
            @Override
            protected void onNext(ResponseBean<ReceivedPraiseListBean> responseBeanResponseBean, int requestId) {
                handleFirstPage(responseBeanResponseBean, requestId);
            }

            @Override
            protected void onError(AppException exception, int requestId, int code) {
                showError(exception);
            }

            protected void handleFirstPage(ResponseBean<ReceivedPraiseListBean> responseBeanResponseBean, int requestId) {
                ReceivedPraiseListBean result = responseBeanResponseBean.getResult();
                // A missing result body counts as an API error, while a result with no rows counts
                // as an empty state.
                if (result == null) {
                    showApiError();
                } else {
                    List<ReceivedPraiseBean> praiseList = result.praiseList;
                    if (praiseList == null || praiseList.size() == 0) {
                        showNoData();
                    } else {
                        // page becomes 2 after the first page. Later loads recompute it.
                        page++;
                        addPraises(praiseList);
                        // With pageSize 10, a first page of 7 rows disables load-more at once,
                        // while 10 rows keeps it on.
                        if (praiseList.size() < pageSize) {
                            mMaterialRefreshLayout.setLoadMore(false);
                        } else {
                            mMaterialRefreshLayout.setLoadMore(true);
                        }
                        showContent();
                    }
                }
            }
        });
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // Deleted rows shift the server pages, so the page holding the next row is requested and
        // its rows already shown are skipped.
        final int skip = receivedPraiseList.size() % pageSize;
        // Example: with 23 rows shown and pageSize 10, skip is 3 and page is 3. If page 3 returns
        // 10 rows, the first 3 are dropped and 7 are appended, giving 30 rows.
        page = receivedPraiseList.size() / pageSize + 1;
        apiService.getReceivedPraiseListBean(page,pageSize).subscribe(new ProgressSubscriber<ResponseBean<ReceivedPraiseListBean>>(){
            @Override
            protected void onNext(ResponseBean<ReceivedPraiseListBean> responseBeanResponseBean, int requestId) {
                handleNextPage(responseBeanResponseBean, requestId);
            }

            @Override
            protected void onError(AppException exception, int requestId, int code) {
                // The load-more indicator is closed on failure too, otherwise it would stay open.
                // The list and page are left unchanged.
                mMaterialRefreshLayout.finishRefreshLoadMore();
                ToastUtils.showShort(exception.getMessage());
            }

            protected void handleNextPage(ResponseBean<ReceivedPraiseListBean> responseBeanResponseBean, int requestId) {
                ReceivedPraiseListBean result = responseBeanResponseBean.getResult();
                if (result == null || result.praiseList == null) {
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                    showApiError();
                } else {
                    int size = result.praiseList.size();
                    if (size == 0) {
                        // An empty page means the end has been reached: load-more is turned off, a
                        // no-more toast is shown and nothing is appended.
                        mMaterialRefreshLayout.setLoadMore(false);
                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                    } else {
                        page++;
                        // Math.min keeps subList in range when the server returns fewer rows than
                        // skip. For example, skip 3 with 2 rows gives subList(2, 2), an empty
                        // list, and because 2 < 10 load-more is then turned off.
                        addPraises(result.praiseList.subList(Math.min(skip, size), size));
                        if (size < pageSize) {
                            mMaterialRefreshLayout.setLoadMore(false);
                        }
                    }
                    showContent();
                    // Runs in both the empty and non-empty branches, after the content is shown.
                    mMaterialRefreshLayout.finishRefreshLoadMore();
                }
            }
        });
    }

    /**
     * 赞列表
     */
    private void addPraises(List<ReceivedPraiseBean> praises) {
        receivedPraiseList.addAll(praises);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showNoData() {
        super.showNoData();
        // The no-data layout's button is made visible, relabelled, and set to open the group
        // category screen with -1 as its argument.
        TextView mGoTo = (TextView) findView(R.id.no_data_button);
        mGoTo.setVisibility(View.VISIBLE);
        mGoTo.setText(getString(R.string.my_attention_go));
        mGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupCategoryActivity.start(hostActivity, -1);
            }
        });
    }
}
