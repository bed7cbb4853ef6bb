/*
 * Shows paged topic search results for a keyword passed in the fragment arguments, with a count
 * header and load-more paging. initView loads the first page through loadSearchResults, and the
 * refresh layout's load-more callback fetches later pages; both append to the shared topics list,
 * advance page only after a non-empty page, and notify the adapter. EventBus registration in
 * bindContentView is paired with unregistration in onDestroyViewLazy, and praise or comment events
 * update matching topics in place.
 */
package com.brinevik.cmdm.ui.find.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.search.SearchRequestHelper;
import com.brinevik.cmdm.event.GroupNotifyEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.SearchList;
import com.brinevik.cmdm.entity.find.search.Topic;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.find.adapter.SearchTopicAdapter;
import com.brinevik.cmdm.ui.groups.TopicDetailActivity;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends BaseLazyFragment {
    ListView topicListView;
    SearchTopicAdapter topicAdapter;
    TextView countView;

    SearchRequestHelper searchApi;
    MaterialRefreshLayout refreshLayout;

    String keyword = "";
    /**
     * Shared with topicAdapter; pages are appended and never cleared here.
     */
    ArrayList<Topic> topics = new ArrayList<>();

    /**
     * Next page to request, starting at 1; both load paths increment it only after receiving a
     * non-empty page.
     */
    int page = 1;
    int pageSize = 12;
    boolean loggedIn = false;
    private String searchType = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void onDestroyViewLazy() {
        EventBus.getDefault().unregister(this);
        super.onDestroyViewLazy();
    }

    /**
     * Reads the keyword and search type, registers for events, and builds the list with its header
     * before loading starts in initView.
     */
    @Override
    public void bindContentView(View view) {
        if (getArguments() != null) {
            keyword = getArguments().getString("searchContent");
            searchType = getArguments().getString("searchType");
        }
        setNoDataText(getString(R.string.sorry_no_data));

        EventBus.getDefault().register(this);
        // Login state is read once here and is not refreshed later.
        loggedIn = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();
        searchApi = new SearchRequestHelper(getContext());
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh only ends the animation; it does not reload results.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // Requests the page the last successful load left in page, with the same keyword
                // and page size as the first load.
                searchApi.requestTopicHints(keyword, page, pageSize, new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean response) {
                        BaseBean baseBean = (BaseBean) response.getResult();
                        SearchList topicHint = baseBean != null ? (SearchList) baseBean.getResult() : null;
                        // An empty or missing topic list is treated as the end, so load-more is
                        // switched off and a no-more toast shown.
                        if (topicHint != null && topicHint.topicList != null
                                && topicHint.topicList != null && topicHint.topicList.size() > 0) {
                            topics.addAll(topicHint.topicList);
                            page++;
                            topicAdapter.notifyDataSetChanged();
                        } else {
                            //到底

                            refreshLayout.setLoadMore(false);
                            ToastUtils.showShort(TopicFragment.this.getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                        }
                        // Ends the load-more animation in both branches so the layout does not
                        // stay in its loading state.
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtils.showShort(msg);
                        materialRefreshLayout.finishRefreshLoadMore();
                    }

                });
            }
        });

        topicListView = (ListView) view.findViewById(R.id.search_lv_id);
        View countLayout = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_header_layout, null);
        countView = (TextView) countLayout.findViewById(R.id.search_count_id);
        // The header is added before setAdapter, so it takes list position 0 and getItemAtPosition
        // returns null for it.
        topicListView.addHeaderView(countLayout);
        topicAdapter = new SearchTopicAdapter(topics, getContext(), this);
        topicListView.setAdapter(topicAdapter);
        // The count header stays hidden until the first non-empty page arrives.
        countView.setVisibility(View.GONE);
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the first-load path with the current page value.
                loadSearchResults();
            }
        };
    }

    @Override
    public void initView() {
        loadSearchResults();
    }

    @Override
    public void initData() {
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Topic topic = (Topic) parent.getItemAtPosition(position);
                // The null check skips the header row, which has no topic behind it.
                if (topic != null) {
                    TopicDetailActivity.start(getActivity(), topic.circleId, topic.topicId, false, true);
                }
            }
        });
    }

    private void loadSearchResults() {
        showLoading();
        StaticsticsManager.getInstance().setLastDateForUserSearchEvent();
        searchApi.requestTopicHints(keyword, page, pageSize, new RequestListener() {
            @Override
            public void onSuccess(ResponseBean response) {
                showContent();
                BaseBean baseBean = (BaseBean) response.getResult();
                if (baseBean != null && baseBean.getResult() != null) {
                    SearchList topicHint = (SearchList) baseBean.getResult();
                    if (topicHint != null) {
                        // Records the search with the server's total even when that total has no
                        // topics.
                        StaticsticsManager.getInstance().userSearchEventForTopic(getContext(), keyword, searchType, topicHint.total);
                        if (topicHint.topicList != null && topicHint.topicList.size() > 0) {
                            page++;
                            topics.addAll(topicHint.topicList);
                            countView.setVisibility(View.VISIBLE);
                            // The header text ends with the server total in parentheses, not the
                            // number of topics loaded.
                            countView.setText("相关话题(" + topicHint.total + ")");
                            // Load-more is turned off as soon as everything is loaded; for
                            // example, a total of 8 returned in one page of 8 gives 8 >= 8.
                            if (topics.size() >= topicHint.total) {
                                refreshLayout.setLoadMore(false);
                            }
                        } else {
                            showNoData();
                        }
                    } else {
                        showNoData();
                    }
                } else {
                    showNoData();
                }
                // Runs on every success branch, including the no-data ones.
                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed first load shows the error view, whose reload listener calls
                // loadSearchResults again.
                showErrorView(R.string.exception_fail_net_msg);
            }

        });
    }

    /**
     * Delivered on the main thread, so topics and the adapter are changed on the thread that draws
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupNotifyEvent(GroupNotifyEvent event) {
        PrintLog.i("event", getClass().getSimpleName() + " " + event.getEventType().toString());

        switch (event.getEventType()) {
            case TOPIC_PRAISE_CHANGED:
                for (Topic topic : topics) {
                    if (topic.topicId == event.getTopicId()) {
                        // A praise event always marks the topic as praised and copies the event's
                        // count; only the first topic with that id is updated because of the
                        // break.
                        topic.setPraisedStatus(true);
                        topic.praiseTotal = event.getPraiseCount();
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            case COMMENT_CHANGED:
                for (Topic topic : topics) {
                    if (topic.topicId == event.getTopicId()) {

                        // Only the comment total changes; the praise fields are left as they were.
                        topic.commentTotal = event.getCommentCount();
                        topicAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
