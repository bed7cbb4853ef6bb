/*
 * Shows the users that match a search string as a paged list, with the total count in a list
 * header; the search string and a search type come from the fragment arguments. The first page
 * loads through loadSearchResults when the lazy fragment builds its view, and later pages load
 * through the refresh layout's load-more gesture. Both paths call requestUserHints with the shared
 * page counter and append to the shared users list that backs the adapter. Follow changes posted
 * on EventBus update the matching row, and tapping a row opens that user's space.
 */
package com.brinevik.cmdm.ui.find.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.search.SearchRequestHelper;
import com.brinevik.cmdm.event.AttentionEvent;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.SearchList;
import com.brinevik.cmdm.entity.find.search.UserInfo;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.find.adapter.SearchUserAdapter;
import com.brinevik.cmdm.ui.my.space.SpaceActivity;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends BaseLazyFragment{
    ListView listView;
    SearchUserAdapter adapter;
    TextView countView;
    String searchContent = "";
    /**
     * Rows shown by the adapter; code here only appends to this list or edits entries in place,
     * and each change is followed by notifyDataSetChanged.
     */
    ArrayList<UserInfo> users = new ArrayList<>();
    SearchRequestHelper searchApi;
    /**
     * Next page to request, starting at 1; it advances only when a response brings at least one
     * user, so a failed or empty request asks for the same page again next time.
     */
    int page = 1;
    int pageSize = 12;
    MaterialRefreshLayout refreshLayout;
    boolean loggedIn = false;
    private String searchType = "";


    @Override
    protected void onDestroyLazy() {
        // Balances the register call in bindContentView so the bus stops delivering AttentionEvent
        // to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyLazy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void bindContentView(View rootView) {
        // Without arguments, searchContent and searchType keep their empty defaults.
        if (getArguments() != null) {
            searchContent = getArguments().getString("searchContent");
            searchType = getArguments().getString("searchType");
        }

        // Registered before any data loads, so follow changes made on other screens reach
        // onAttentionEvent until onDestroyLazy unregisters.
        EventBus.getDefault().register(this);

        setNoDataText(getString(R.string.sorry_no_data));
        loggedIn = UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin();

        refreshLayout = (MaterialRefreshLayout)findView(R.id.refresh);
        // Pull-to-refresh only closes its spinner and does not reload; load-more fetches the page
        // held in page and appends it to users.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }

            // 加载下一页
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                searchApi.requestUserHints(searchContent,
                        page,
                        pageSize,
                        new RequestListener() {
                            @Override
                            public void onSuccess(ResponseBean responseBean) {
                                BaseBean baseBean = (BaseBean)responseBean.getResult();
                                SearchList bean = baseBean != null ? (SearchList)baseBean.getResult() : null;
                                // A missing or empty page is treated as the end: load-more is
                                // turned off and a no-more toast is shown, while page stays
                                // unchanged.
                                if (bean != null && bean.userList != null && bean.userList.size() > 0) {
                                    users.addAll(bean.userList);
                                    page++;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    refreshLayout.setLoadMore(false);
                                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                }
                                // The spinner is closed on both success branches, so the next
                                // load-more gesture can start.
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                ToastUtils.showShort(errorMsg);
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        });
            }
        });

        // The load-more listener above reads searchApi only when a gesture fires, and this
        // assignment has run by then.
        searchApi = new SearchRequestHelper(getContext());
        listView = (ListView) rootView.findViewById(R.id.search_lv_id);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_header_layout, null);
        countView = (TextView) header.findViewById(R.id.search_count_id);
        // The header takes list position 0, which moves every user row down by one position in
        // item clicks.
        listView.addHeaderView(header);
        adapter = new SearchUserAdapter(users, getActivity(), this);
        listView.setAdapter(adapter);
        // Hidden until the first non-empty result fills in the count.
        countView.setVisibility(View.GONE);

    }

    @Override
    public void initView() {
        loadSearchResults();
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The header was added without a data object, so position 0 gives null and is
                // skipped; position 1 maps to users.get(0).
                UserInfo info = (UserInfo) parent.getItemAtPosition(position);
                if (info != null) {
                    SpaceActivity.launch(getActivity(), info.userId);
                }

            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Retries with the current value of page, which is still 1 when the first load
                // failed.
                loadSearchResults();
            }
        };
    }

    private void loadSearchResults(){
        showLoading();

        // Records a search time on every attempt, before the outcome is known; the search event
        // itself is reported below only when users come back.
        StaticsticsManager.getInstance().setLastDateForUserSearchEvent();

        searchApi.requestUserHints(searchContent,
                page,
                pageSize,
                new RequestListener() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        showContent();

                        BaseBean o = (BaseBean)responseBean.getResult();
                        // A missing wrapper, a missing list and an empty list all fall back to the
                        // no-data view.
                        if (o != null && o.getResult() != null) {

                            SearchList searchList = (SearchList)o.getResult();
                            if (searchList != null && searchList.userList != null && searchList.userList.size() > 0) {
                                StaticsticsManager.getInstance().userSearchEventForUser(getContext(),
                                        searchContent,
                                        searchType,
                                        searchList.total);

                                page ++;
                                users.addAll(searchList.userList);

                                countView.setVisibility(View.VISIBLE);
                                // For example, a total of 30 shows 相关用户(30).
                                countView.setText("相关用户(" + searchList.total + ")");

                                // With pageSize 12 and a total of 30, the first page loads 12 of
                                // 30 users, so load-more stays on; a total of 10 is reached at
                                // once and turns load-more off.
                                if (users.size() >= searchList.total) {
                                    refreshLayout.setLoadMore(false);
                                }
                            } else {
                                showNoData();
                            }
                        }  else {
                            showNoData();
                        }

                        // Runs on every success, including both no-data branches.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        showErrorView(R.string.exception_fail_net_msg);
                    }
                });
    }

    /**
     * Delivered on the main thread, so the list and the adapter change on the UI thread. Only the
     * first row with a matching userId changes: isAttention becomes 1 when following and 0
     * otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionEvent(AttentionEvent event) {
        PrintLog.i("event", this.getClass().getSimpleName() + " " + event.getUserId().toString());
        for (UserInfo info : users) {
            if (info.userId.equals(event.getUserId())) {
                info.isAttention = event.isAttention() ? 1 : 0;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
