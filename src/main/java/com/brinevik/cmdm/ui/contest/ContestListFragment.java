/*
 * Lists contests of one kind, chosen by the "contest_type" argument: 0 for current contests and 1
 * for ended ones. bindContentView reads the type, turns off pull refresh and load more, and
 * attaches a ContestListAdapter. initView shows the loading state and calls loadContests, which
 * sends one of two API requests. Both share the same handling: a successful response passes the
 * matching list to showContests, which shows the no-data view for a null or empty list and
 * otherwise fills the adapter. Tapping a contest opens ContestDetailActivity with its id.
 */
package com.brinevik.cmdm.ui.contest;

import android.view.View;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.contest.ContestApiService;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.contest.ContestInfo;
import com.brinevik.cmdm.entity.contest.ContestListBean;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.contest.adapter.ContestListAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;

import java.util.List;

/**
 * 大赛列表
 */
public class ContestListFragment extends BaseLazyFragment {

    /**
     * Only 0 and 1 lead to a request; any other value leaves the fragment in its loading state.
     */
    private int contestType;
    private ListView listView;
    private MaterialRefreshLayout refreshLayout;
    private ContestListAdapter adapter;

    private ContestApiService apiService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contest;
    }

    @Override
    public void bindContentView(View view) {
        apiService = ApiServiceManager.create(ContestApiService.class);

        // Bundle.getInt returns 0 when the key is absent, so a missing argument loads current
        // contests.
        contestType = getArguments().getInt("contest_type");
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        listView = (ListView) findView(R.id.list_view);
        // Both gestures are off because each list arrives in a single request with no paging.
        refreshLayout.setRefresh(false);
        refreshLayout.setLoadMore(false);

        adapter = new ContestListAdapter(getHostActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        showLoading();
        loadContests();
    }

    @Override
    public void initData() {
        // The listener is attached in initData, after bindContentView has created the adapter.
        adapter.setListener(new ContestListAdapter.ContestClickListener() {
            @Override
            public void onContestClick(int position, ContestInfo contestInfo) {
                openContest(contestInfo);
            }
        });
    }

    /**
     * Dispatches on contestType: loadOngoingContests fetches the current list, loadEndedContests the
     * ended list.
     */
    private void loadContests() {
        // An unmatched type falls through the switch without calling either loader.
        switch (contestType) {
            case 0:
                loadOngoingContests();
                break;
            case 1:
                loadEndedContests();
                break;
        }
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload reruns the request without calling showLoading, unlike the first load
                // in initView.
                loadContests();
            }
        };
    }

    private void loadOngoingContests(){
        apiService.contestIngList()
                .subscribe(new ProgressSubscriber<ResponseBean<ContestListBean>>() {
                    @Override
                    protected void onNext(ResponseBean<ContestListBean> responseBean, int code) {
                        handleResult(responseBean, code);
                    }

                    @Override
                    protected void onError(AppException e, int code, int extra) {
                        showError(e);
                    }


                    protected void handleResult(ResponseBean<ContestListBean> responseBean, int code) {
                        // A null or unsuccessful body shows the API error view; on success only
                        // the current list inside ContestListBean is used.
                        if(responseBean != null && responseBean.isSuccess()){
                            ContestListBean contestList = responseBean.getResult();
                            showContests(contestList.getContestIngList());
                        } else {
                            showApiError();
                        }
                    }
                });
    }

    private void loadEndedContests(){
        apiService.contestEdList()
                .subscribe(new ProgressSubscriber<ResponseBean<ContestListBean>>() {
                    @Override
                    protected void onNext(ResponseBean<ContestListBean> responseBean, int code) {
                        handleResult(responseBean, code);
                    }

                    @Override
                    protected void onError(AppException e, int code, int extra) {
                        showError(e);
                    }

                    protected void handleResult(ResponseBean<ContestListBean> responseBean, int code){
                        if(responseBean != null && responseBean.isSuccess()){
                            ContestListBean contestList = responseBean.getResult();
                            // Reads the ended list from the same ContestListBean type that the
                            // current-contests request returns.
                            showContests(contestList.getContestEdList());
                        } else {
                            showApiError();
                        }
                    }
                });
    }

    private void showContests(List<ContestInfo> contests){
        // A null or empty list shows the no-data view and leaves the adapter's previous contents
        // in place.
        if(contests == null || contests.isEmpty()){
            showNoData();
        } else {
            showContent();
            // Replaces the adapter's contents rather than appending to them, so a reload does not
            // duplicate rows.
            adapter.setContests(contests);
            adapter.notifyDataSetChanged();
        }
    }

    private void openContest(ContestInfo contestInfo){
        // Only the contest id is passed on; ContestDetailActivity.start builds the launch itself.
        ContestDetailActivity.start(getHostActivity(), contestInfo.getContestId());
    }
}
