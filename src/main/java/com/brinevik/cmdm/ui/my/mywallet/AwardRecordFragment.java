/*
 * Shows the user's award records as a paged list with pull-to-refresh and load-more. Each request
 * asks the award API for page `page` with a page size of 15. Page 1 replaces the list and later
 * pages append to it; after each non-empty success, pageIndex holds the next page to request.
 * awardList backs the adapter, so each change to it is followed by notifyDataSetChanged. Load-more
 * stays on only while the server total is greater than the number of records held.
 */
package com.brinevik.cmdm.ui.my.mywallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.award.AwardApiService;
import com.brinevik.cmdm.entity.award.UserAwardInfo;
import com.brinevik.cmdm.entity.award.UserAwardListBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.fragment.BaseLazyFragment;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.utils.DateUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AwardRecordFragment extends BaseLazyFragment {

    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private CommonAdapter<UserAwardInfo> adapter;

    /**
     * The adapter is built over this list object itself, so the clear and addAll calls in
     * handleResult show up once notifyDataSetChanged is called.
     */
    private List<UserAwardInfo> awardList = new CopyOnWriteArrayList<>();
    /**
     * Starts at 0 and is first set by a successful load with a non-zero total; it only advances
     * after such a response.
     */
    private int pageIndex;
    private AwardApiService apiService;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_award_record;
    }

    @Override
    public void bindContentView(View view) {
        setNoDataText(getString(R.string.user_no_award_record));
        apiService = ApiServiceManager.create(AwardApiService.class);
        refreshLayout = (MaterialRefreshLayout) findView(R.id.refresh_layout);
        listView = (ListView) findView(R.id.list);
        // Created once here and never replaced; only the contents of awardList change afterwards.
        adapter = new CommonAdapter<UserAwardInfo>(getHostActivity(), awardList, R.layout
                .listview_item_user_award) {
            @Override
            public void convert(ViewHolder holder, UserAwardInfo userAwardInfo, int position) {
                holder.setText(R.id.opus_name_textview, userAwardInfo.getOpusName());
                holder.setText(R.id.money_textview, getString(R.string.award_money_count, userAwardInfo
                        .getAwardMoney()));
                holder.setText(R.id.payway_textview, userAwardInfo.getPayType());
                // The image is chosen by opus type: type 2 gets the comic icon and any other value
                // gets the cartoon icon.
                holder.setText(R.id.time_textview, DateUtils.dateToStrLongNoSecond(userAwardInfo.getCreateTime()));
                ((ImageView) holder.getView(R.id.opus_image_view)).setImageResource(userAwardInfo
                        .getOpusType() == 2 ? R.drawable.ic_consume_comic :R.drawable
                        .ic_consume_cartoon);
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // The loading view stays up until handleResult or onError replaces it with content,
        // no-data or an error view.
        showLoading();
        loadPage(1);
    }

    @Override
    public void initData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh always starts over at page 1, which clears the held records and
                // replaces them.
                loadPage(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more asks for the page after the last one that loaded.
                loadPage(pageIndex);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view repeats the first load, loading view included.
                initView();
            }
        };
    }

    /**
     * Worked example with total 40: page 1 brings 15 records, 40 > 15 keeps load-more on,
     * pageIndex becomes 2. Page 2 brings the count to 30 and pageIndex becomes 3. Page 3 adds 10
     * to reach 40, 40 > 40 is false, so load-more is turned off and the no-more-data footer is
     * shown.
     */
    private void loadPage(final int page) {
        apiService.userAwardList(page, 15).subscribe(new ProgressSubscriber() {
            @Override
            protected void onNext(Object o, int postion) {
                handleResult((ResponseBean<UserAwardListBean>) o, postion);
            }

            @Override
            protected void onError(AppException error, int httpCode, int rpcCode) {
                showLoadError(error);
            }

            protected void handleResult(ResponseBean<UserAwardListBean> responseBean, int
                    position) {
                // A null response, a failed flag or a missing result is handled like an error with
                // no exception. That shows the generic API error only when the list is still
                // empty.
                if (responseBean == null || !responseBean.isSuccess() || responseBean
                        .getResult() == null) {
                    showLoadError(null);
                    return;
                }
                showContent();
                UserAwardListBean result = responseBean.getResult();
                int total = result.getTotal();
                // A zero total empties the list, shows the no-data view and skips the pageIndex
                // update.
                if (total == 0) {
                    refreshLayout.finishRefresh();
                    awardList.clear();
                    adapter.notifyDataSetChanged();
                    showNoData();
                } else {
                    List<UserAwardInfo> awardInfos = result.getAwardList();
                    boolean hasNextPage;
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                        // The list starts over here, so any no-more-data footer left from an
                        // earlier load-more is removed.
                        refreshLayout.removeNoMoreDataView(listView);
                        awardList.clear();
                        awardList.addAll(awardInfos);
                        hasNextPage = total > awardList.size();
                        refreshLayout.setLoadMore(hasNextPage);
                    } else {
                        refreshLayout.finishRefreshLoadMore();
                        awardList.addAll(awardInfos);
                        hasNextPage = total > awardList.size();
                        refreshLayout.setLoadMore(hasNextPage);
                        if (!hasNextPage) {
                            // The footer is added only when load-more reaches the end. When page 1
                            // alone holds every record, load-more is just disabled and no footer
                            // is shown.
                            refreshLayout.setNoMoreDataView(listView);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Set only after the list was updated, so a failed request repeats the same
                    // page next time.
                    pageIndex = page + 1;
                }

            }
        });
    }

    /**
     * Receives the exception from onError, or null when the server answered but the response could
     * not be used.
     */
    private void showLoadError(AppException exception) {
        // If nothing is shown yet, the whole screen switches to an error view. Otherwise only the
        // refresh and load-more spinners are stopped, so the records already shown stay on screen.
        if (adapter.getCount() == 0) {
            if (exception == null) {
                showApiError();
            } else {
                showError(exception);
            }
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
        }
    }
}
