/*
 * Shows one topic as a paged list of CartoonItem entries and opens the detail screen when an item
 * is tapped. The activity reads the topic id from its intent and dispatches the list action with
 * page index "0". The shared TopicRequestAction turns each dispatch into a request on TopicModel
 * and hands each result to the presenter. The presenter routes results by action id: the first
 * page builds or refreshes the adapter, and id 10002 appends further pages. The topic id must be
 * set before the first dispatch, because every request reads it from the activity.
 */
package com.melvenia.android.channel.caiyin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.android.channel.caiyin.detail.CaiYinDetailActivity;
import com.melvenia.android.model.bean.CaiYinDetailInfo;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.logic.TopicModel;
import com.melvenia.android.view.adapter.CartoonAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.brinevik.android.R;
import com.melvenia.app.activity.ActionBase;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.BasePresenter;

import java.util.ArrayList;

public class CaiYinTopicActivity extends BaseActivity {

    private String topicId;

    @Override
    protected void initAfterView(Bundle savedInstanceState) {
        super.initAfterView(savedInstanceState);
        // The topic id is read before the first dispatch below, because TopicRequestAction.request
        // puts it into every request's parameters.
        topicId = getIntent().getStringExtra("topic_id");
        presenter.setViewState(1);
        // The same action id names the list view, and the retry listener dispatches it again with
        // page "0".
        dispatchAction(R.id.caiyin_topic_list, "0");
    }

    @Override
    protected String getPageName() {
        return "caiyin_topic";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new TopicListFragment(this, this);
    }

    @Override
    protected ActionHandler createRequestHandler() {
        return new TopicModel(this, this);
    }

    @Override
    protected void initListeners() {
        // One action class serves both ids: the list id loads the first page and 10002 loads later
        // pages; handleResult tells them apart only by this id.
        registerAction(new TopicRequestAction(R.id.caiyin_topic_list));
        registerAction(new TopicRequestAction(10002));
    }

    /**
     * Despite the name, this is the presenter returned by createPresenter, not a fragment; it owns
     * the list view and the adapter.
     */
    private static class TopicListFragment extends BasePresenter {

        private CustomScrollLoadListView listView;

        private CartoonAdapter adapter;
        /**
         * The totals from the first-page response are stored here and pushed into the list view on
         * every bind.
         */
        private int totalLine;
        private int totalPage;

        public TopicListFragment(Context context, ActionDispatcher dispatcher) {
            super(context, dispatcher);
        }

        @Override
        protected void initEvents() {
        }

        @Override
        protected void initTitle() {
            setTitleText(getOwnerActivity().getIntent().getStringExtra("title"), new Object[0]);
        }

        @Override
        protected View.OnClickListener createRetryListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViewState(1);
                    dispatcher.dispatchAction(R.id.caiyin_topic_list, "0");
                }
            };
        }

        @Override
        protected int getLayoutId() {
            return R.layout.caiyin_topic;
        }

        @Override
        protected void initViews() {
            listView = (CustomScrollLoadListView) findView(R.id.caiyin_topic_list);
        }

        @Override
        public void handleResult(int actionId, ActionResult<?> result) {
            switch (actionId) {
                case R.id.caiyin_topic_list:
                    // The cast is unchecked; the result payload must be a BaseListBean of
                    // CartoonItem or a ClassCastException appears where its fields are read.
                    onListLoaded((ActionResult<BaseListBean<CartoonItem>>) result);
                    break;
                case 10002:
                    onMoreLoaded((ActionResult<BaseListBean<CartoonItem>>) result);
                    break;
            }
        }

        private void onListLoaded(ActionResult<BaseListBean<CartoonItem>> result) {
            // A null or failed first page only sets the error state; nothing is bound, so a retry
            // through createRetryListener starts over from page "0".
            if (result == null || !result.isSuccess()) {
                setViewState(-1);
                return;
            }
            totalLine = result.data.sumLine;
            totalPage = result.data.sumPage;
            bindList(result.data.list);
            setDataLoaded(true);
            setViewState(2);

        }

        private void bindList(ArrayList<CartoonItem> data) {
            // The adapter, item click listener and scroll listener are created once; later
            // first-page loads such as a retry take the else branch and replace the data instead
            // of adding to it.
            if (adapter == null) {
                adapter = new CartoonAdapter(context, data, 3,
                    R.id.gvCustomScrollRecom, dispatcher, 9);
                adapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped view carries its position as an Integer tag under
                        // R.id.position, set elsewhere; without that tag this unboxing throws.
                        int position = (Integer) view.getTag(R.id.position);
                        CaiYinDetailInfo detailInfo = new CaiYinDetailInfo();
                        // The detail screen receives the whole current list plus the tapped index
                        // under the key "CaiYinDetailInfo", which CaiYinDetailActivity.initExtras
                        // reads back; the list's runtime type must be ArrayList for this cast.
                        detailInfo.setCartoonItemList((ArrayList<CartoonItem>) adapter.getList());
                        detailInfo.setPosition(position);
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        intent.setClass(context, CaiYinDetailActivity.class);
                        bundle.putSerializable("CaiYinDetailInfo", detailInfo);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                //加载更多事件
                listView.setAdapter(adapter);
                // The list view is handed the dispatcher and id 10002, the id that
                // TopicRequestAction handles for later pages and that handleResult sends to
                // onMoreLoaded.
                listView.setOnScrollListener(dispatcher, adapter, false, 10002);
            } else {
                adapter.setDatas(data);
                adapter.notifyDataSetChanged();
            }
            // The totals are applied in both branches, so a reloaded first page also resets the
            // paging limits.
            listView.setTotalNumber(totalLine);
            listView.setTotalPageNumber(totalPage);
            showContentView(listView);
        }

        /**
         * Handles one later page: a failed or null result reports a failure to the list view,
         * while a success either appends items or marks the end.
         */
        private void onMoreLoaded(ActionResult<BaseListBean<CartoonItem>> result) {
            if (result == null || !result.isSuccess()) {
                listView.handleFailure();
                return;
            }
            ArrayList<CartoonItem> dataList = result.data.list;
            // 后续还有数据
            if (dataList != null && dataList.size() > 0) {
                listView.handleSuccessAndAddData(dataList);
            } else if (dataList != null && dataList.size() == 0) {
                listView.forceSetEnd();
            } else {
                listView.handleFailure();
            }
        }
    }

    /**
     * This is a non-static inner class, so every request reads the activity's current topicId and
     * every result goes to the activity's presenter.
     */
    private class TopicRequestAction extends ActionBase {

        public TopicRequestAction(int actionId) {
            super(actionId);
        }

        @Override
        public void actionBack(ActionResult result) {
            // The result goes back to the presenter under this action's own id, which selects the
            // branch in handleResult.
            CaiYinTopicActivity.this.presenter.handleResult(getActionId(), result);
        }

        @Override
        public void action(Object objs) {
            // The dispatched object must be a String page index, such as "0" for the first page;
            // any other type fails this cast.
            String pageIndex = (String) objs;
            request(pageIndex);
        }

        public void request(String pageIndex) {
            // TopicModel receives the topic id first and the page index second, under the same
            // action id.
            String[] params = new String[]{topicId, pageIndex};
            CaiYinTopicActivity.this.requestHandler.sendRequest(getActionId(), params);
        }
    }

}
