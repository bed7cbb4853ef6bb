/*
 * Shows a paged list of search results for the query in the fragment arguments, requesting
 * category "2" from SearchApiService.hintOpus, and opens ComicsDetailActivity on a tap.
 * bindContentView has to run first: it reads the arguments, creates the service, wires load-more
 * and attaches a count header and the adapter over opusList, which loadSearchResults and the click
 * listener then use. The first load and each load-more share pageIndex and opusList, appending
 * each non-empty page and moving to the next page number. The first load also ends and starts
 * timers keyed "ApiService-hintOpus_…", two of which SearchActivity.start opens.
 */
package com.brinevik.cmdm.ui.find.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.search.SearchApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.search.OpusDetail;
import com.brinevik.cmdm.entity.find.search.SearchList;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.module.staticstics.StaticsticsManager;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.ui.detail.comics.ComicsDetailActivity;
import com.brinevik.cmdm.ui.find.adapter.SearchCartoonAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.core.utils.UiHandler;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;

public class CartoonFragment extends BaseLazyFragment {


    /**
     * Query from the "searchContent" argument, sent with every request and handed to
     * ComicsDetailActivity on a tap.
     */
    String searchContent = "";
    ArrayList<OpusDetail> opusList = new ArrayList<OpusDetail>();
    SearchCartoonAdapter adapter;
    TextView searchCountView;
    private SearchApiService searchApiService;
    /**
     * 1-based page to request next; it moves on only when a non-empty page arrives, so after 12
     * items on page 1 it is 2, and a failed request leaves it unchanged.
     */
    int pageIndex = 1;
    int pageSize = 12;
    MaterialRefreshLayout refreshLayout;
    ListView listView;
    private String searchType = ""; //搜索类型，由参数传入

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * The error view's reload button restarts loadSearchResults with the unchanged pageIndex, so a
     * failed first load asks for page 1 again.
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSearchResults();
            }
        };
    }

    @Override
    public void bindContentView(View rootView) {
        setNoDataText(getString(R.string.sorry_no_data));
        searchApiService = ApiServiceManager.create(SearchApiService.class);

        // Without arguments the query and type keep their empty defaults.
        if (getArguments() != null) {
            searchContent = getArguments().getString("searchContent");
            searchType = getArguments().getString("searchType");
        }

        refreshLayout = (MaterialRefreshLayout) this.findView(R.id.refresh);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                //下拉刷新不重新加载, 立即结束
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                // This must use the same category code as loadSearchResults, or load-more would
                // page through a different result set.
                searchApiService.hintOpus(searchContent, "2", pageIndex, pageSize).compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ProgressSubscriber<ResponseBean>() {
                            @Override
                            protected void onNext(ResponseBean resp, int requestCode) {
                                SearchList result = (SearchList) resp.getResult();
                                // A null result, null list or empty page ends paging: load-more is
                                // turned off and a no-more toast is shown.
                                if (result != null && result.opusList != null && result.opusList.size() > 0) {
                                    opusList.addAll(result.opusList);
                                    pageIndex++;
                                    adapter.notifyDataSetChanged();
                                } else {
                                    refreshLayout.setLoadMore(false);
                                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                }
                                // The indicator is closed on both branches and again in onError.
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            // On failure nothing is appended and pageIndex is kept, so the next
                            // pull retries the same page.
                            @Override
                            protected void onError(AppException e, int requestCode, int responseCode) {
                                ToastUtils.showShort(e.getMessage());
                                materialRefreshLayout.finishRefreshLoadMore();
                            }
                        });
            }
        });
        listView = (ListView) rootView.findViewById(R.id.search_lv_id);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with listView as parent but without attaching gives the header layout
        // parameters suited to a list; addHeaderView below does the attaching.
        View header = inflater.inflate(R.layout.fragment_search_header_layout, listView, false);
        searchCountView = (TextView) header.findViewById(R.id.search_count_id);
        // The header is added before setAdapter, so list position 0 is the header and results
        // start at position 1.
        listView.addHeaderView(header);
        adapter = new SearchCartoonAdapter(opusList, getContext());
        listView.setAdapter(adapter);
        searchCountView.setVisibility(View.GONE);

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
                // The header at position 0 yields a null item, which the check skips.
                OpusDetail opusDetail = (OpusDetail) parent.getItemAtPosition(position);
                if (opusDetail != null)
                    ComicsDetailActivity.start(getHostActivity(), opusDetail.opusId, opusDetail.hwOpusId, searchContent);
            }
        });
    }


    /**
     * Loads the next page as the main result: shows the loading state, records the search time,
     * reports the server total under the comic event, sets the header count and decides whether
     * load-more stays on.
     */
    private void loadSearchResults() {
        showLoading();
        StaticsticsManager.getInstance().setLastDateForUserSearchEvent();
        // Pairs with the startTimeTrack call under the same key in SearchActivity.start.
        PrintLog.endTimeTrack("ApiService-hintOpus_创建界面");
        searchApiService.hintOpus(searchContent, "2", pageIndex, pageSize).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean resp, int requestCode) {
                        // Opens the fill timer that the delayed task below ends.
                        PrintLog.startTimeTrack("ApiService-hintOpus_填充内容");
                        showContent();
                        SearchList result = (SearchList) resp.getResult();
                        if (result != null) {
                            // The total is reported even when the list then turns out empty.
                            StaticsticsManager.getInstance().userSearchEventForComic(getContext(), searchContent, searchType, result.total);
                            if (result.opusList != null && result.opusList.size() > 0) {
                                pageIndex++;
                                opusList.addAll(result.opusList);

                                searchCountView.setVisibility(View.VISIBLE);
                                // Shows the server total, not the loaded count: with total 30 it
                                // reads 30 after 12 rows.
                                searchCountView.setText("相关漫画(" + result.total + ")");

                                // With total 12 and a first page of 12, 12 >= 12 turns load-more
                                // off; with total 30 it stays on.
                                if (opusList.size() >= result.total) {
                                    refreshLayout.setLoadMore(false);
                                }
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                        // Notified in every branch, including no-data.
                        adapter.notifyDataSetChanged();

                        // The fill timer and the overall timer from SearchActivity.start are ended
                        // 10 ms later through UiHandler rather than inline.
                        UiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrintLog.endTimeTrack("ApiService-hintOpus_填充内容");
                                PrintLog.endTimeTrack("ApiService-hintOpus_总耗时");
                            }
                        }, 10);
                    }

                    // The error view replaces the list; its reload button goes through
                    // createReloadListener.
                    @Override
                    protected void onError(AppException e, int requestCode, int responseCode) {
                        showErrorView(R.string.exception_fail_net_msg);
                    }
                });
    }

}
