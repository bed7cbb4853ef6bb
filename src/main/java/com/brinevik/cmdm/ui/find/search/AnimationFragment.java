/*
 * Shows a paged list of search results for the query passed in the fragment arguments, requesting
 * category "4" from SearchApiService.hintOpus. bindContentView reads the arguments, creates the
 * service, wires the load-more gesture and attaches a count header and an adapter over opusList.
 * initView and initData depend on those fields: initView fires the first request and initData sets
 * item clicks that open CartoonDetailActivity. The first load and every load-more share pageIndex
 * and opusList, so each non-empty page is appended and moves the next request on by one page.
 * Requests are bound to the DESTROY event, so their callbacks stop once the fragment is destroyed.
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
import com.brinevik.cmdm.ui.detail.cartoon.CartoonDetailActivity;
import com.brinevik.cmdm.ui.find.adapter.SearchAnimationAdapter;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.ToastUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;

/**
 * 搜索事件的 Fragment，用来组件搜索界面的动画列表
 */
public class AnimationFragment extends BaseLazyFragment {

    /**
     * Query taken from the "searchContent" argument, stays empty when there are no arguments, and
     * is sent with every request and handed to the detail screen.
     */
    String searchContent = "";
    /**
     * The adapter displays this same list; it is only appended to, so pages accumulate in the
     * order they arrive.
     */
    ArrayList<OpusDetail> opusList = new ArrayList<OpusDetail>();
    SearchAnimationAdapter adapter;
    TextView searchCountView;
    private SearchApiService searchApiService;
    /**
     * 1-based number of the next page to request; it advances only after a non-empty page arrives,
     * so after a first page of 12 items it is 2, and an empty or failed request leaves it in
     * place.
     */
    int pageIndex = 1;
    /**
     * Items per request; with a total of 30 the pages hold 12, 12 and 6 items.
     */
    int pageSize = 12;
    MaterialRefreshLayout refreshLayout;
    ListView listView;

    private String searchType = ""; //搜索类型，由参数传入


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    public void bindContentView(View rootView) {
        // Text shown by showNoData when a search returns nothing.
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

            // Load-more asks for page pageIndex with the same category code and page size as
            // loadSearchResults, so it continues the same result set.
            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                searchApiService.hintOpus(searchContent, "4", pageIndex, pageSize).compose(bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(new ProgressSubscriber<ResponseBean>() {
                            @Override
                            protected void onNext(ResponseBean resp, int requestCode) {
                                SearchList result = (SearchList) resp.getResult();
                                // A null result, a null list or an empty page is taken as the end
                                // of the results.
                                if (result != null && result.opusList != null && result.opusList.size() > 0) {
                                    opusList.addAll(result.opusList);
                                    pageIndex++;
                                    adapter.notifyDataSetChanged();
                                }else{
                                    // Turning load-more off stops further page requests from this
                                    // gesture.
                                    refreshLayout.setLoadMore(false);
                                    ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                                }
                                // The load-more indicator is closed whether or not a page was
                                // added; onError does the same.
                                materialRefreshLayout.finishRefreshLoadMore();
                            }

                            // On failure nothing is appended and pageIndex is unchanged, so the
                            // next pull retries the same page.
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
        View header = inflater.inflate(R.layout.fragment_search_header_layout, null);
        searchCountView = (TextView) header.findViewById(R.id.search_count_id);
        // The header is added before setAdapter, the order ListView needs on older platform
        // versions; it makes list position 0 the header rather than the first result.
        listView.addHeaderView(header);
        adapter = new SearchAnimationAdapter(opusList, getContext());
        listView.setAdapter(adapter);
        // The count stays hidden until loadSearchResults receives a non-empty page.
        searchCountView.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        // Starts the first page load; it uses searchApiService and refreshLayout, which
        // bindContentView sets.
        loadSearchResults();
    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header, so position 0 yields the header's null data item
                // and the check skips it; the first result sits at position 1.
                OpusDetail opusDetail = (OpusDetail) parent.getItemAtPosition(position);
                if (opusDetail != null)
                    CartoonDetailActivity.launchWithSearchKey(getHostActivity(), opusDetail.opusId, opusDetail.hwOpusId, searchContent);
            }
        });
    }


    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSearchResults();
            }
        };
    }

    /**
     * Loads the next page as the main result: shows the loading state, records the search time for
     * statistics, and on success reports the server total, fills the header count and decides
     * whether load-more stays on.
     */
    private void loadSearchResults() {
        showLoading();
        StaticsticsManager.getInstance().setLastDateForUserSearchEvent();
        searchApiService.hintOpus(searchContent, "4", pageIndex, pageSize).compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ProgressSubscriber<ResponseBean>() {
                    @Override
                    protected void onNext(ResponseBean resp, int requestCode) {
                        // Content is shown first; the branches below switch to the no-data view
                        // when nothing came back.
                        showContent();
                        SearchList result = (SearchList) resp.getResult();
                        // A null result shows the no-data view and skips the statistics report.
                        if (result != null) {
                            if (result != null) {
                                //搜索分类统计 添加不同搜索返回结果计数
                                StaticsticsManager.getInstance().userSearchEventForAnimation(getContext(), searchContent, searchType, result.total);
                                if (result.opusList != null && result.opusList.size() > 0) {
                                    pageIndex++;
                                    opusList.addAll(result.opusList);

                                    searchCountView.setVisibility(View.VISIBLE);
                                    // The header shows the server total, not the loaded count:
                                    // with total 30 it reads 30 while 12 rows are listed.
                                    searchCountView.setText("相关动画(" + result.total + ")");

                                    // With total 10 and a first page of 10, 10 >= 10 disables
                                    // load-more; with total 30, 12 < 30 keeps it on.
                                    if (opusList.size() >= result.total) {
                                        refreshLayout.setLoadMore(false);
                                    }
                                } else {
                                    // An empty page is still reported to statistics above before
                                    // the no-data view appears.
                                    showNoData();
                                }
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                        // The adapter is notified in every branch, including no-data.
                        adapter.notifyDataSetChanged();

                    }

                    @Override
                    protected void onError(AppException e, int requestCode, int responseCode) {
                        // The error view's reload button leads back to loadSearchResults through
                        // createReloadListener.
                        showErrorView(R.string.exception_fail_net_msg);
                    }
                });
    }
}
