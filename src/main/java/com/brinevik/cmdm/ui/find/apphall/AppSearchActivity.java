/*
 * Shows paged app search results for the keyword passed in the "searchContent" extra. The keyword
 * arrives in onPrepare or onNewIntent. onViewsReady clears the list, resets pageNo to 1 and calls
 * searchApps, which posts a "hintApp" request and appends each returned page to appItems, the list
 * the adapter renders. Load-more calls searchApps again with the advanced pageNo, while
 * pull-to-refresh only ends its animation. Tapping the search box opens AppSearchContentActivity,
 * which starts this activity again with the chosen keyword in the same extra.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.BaseBean;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.find.apphall.AppItem;
import com.brinevik.cmdm.entity.find.apphall.AppListBean;
import com.brinevik.cmdm.net.PostRequestBuild;
import com.brinevik.cmdm.net.RequestListener;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.adapter.CommonAdapter;
import com.brinevik.component.uikit.adapter.ViewHolder;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshLayout;
import com.brinevik.component.uikit.widgets.materialRefreshLayout.MaterialRefreshListener;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App search results
 */
public class AppSearchActivity extends BaseFragmentActivity {

    private TextView allTextView;

    private MaterialRefreshLayout refreshLayout;

    private ListView listView;

    /**
     * Backing list handed to the adapter at creation; searchApps appends pages to it in place and
     * onViewsReady clears it, so the adapter always sees this same object.
     */
    private List<AppItem> appItems;

    private CommonAdapter adapter;
    /**
     * One-based number of the next page to request. It advances only after a page with items
     * arrives, so an empty or failed response leaves it unchanged.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Result count reported by the server; once appItems holds this many entries, load-more is
     * switched off.
     */
    private int total;


    private EditText searchEditText;

    private ImageView clearButton;

    private TextView cancelButton;

    /**
     * Sent as hintKey; stays null when the launching intent carries no extras.
     */
    private String keyword;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        PrintLog.d("devlog", "4");
        if (getIntent() != null&&getIntent().getExtras()!=null) {
            keyword = getIntent().getExtras().getString("searchContent");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null&&intent.getExtras()!=null) {
            // The default argument keeps the previous keyword when the new intent has extras but
            // no searchContent; the search then restarts from page one.
            keyword = intent.getExtras().getString("searchContent", keyword);
        }
        onViewsReady();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_appsearch;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTopBarVisible(false);
        allTextView = (TextView) findViewById(R.id.appSearch_all);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.appSearch_materialRefreshLayout);
        listView = (ListView) findViewById(R.id.appSearch_listView);
        clearButton = (ImageView) findViewById(R.id.search_clear_id);
        searchEditText = (EditText) findViewById(R.id.search_et_id);
        cancelButton = (TextView) findViewById(R.id.search_cancel_id);
        // List and adapter are created only when absent, so the list the adapter was built on is
        // never swapped for another one.
        if (appItems == null) {
            appItems = new ArrayList<AppItem>();
        }
        if (adapter == null) {
            adapter = new CommonAdapter<AppItem>(this, appItems, R.layout.apphall_expandablelistview_child_item) {
                @Override
                public void convert(ViewHolder helper, AppItem item, int position) {
                    // Reads the row from appItems by position, the same list the adapter was
                    // given.
                    final AppItem appItem = appItems.get(position);
                    // An empty icon URL shows the default drawable; otherwise the URL is loaded
                    // with rounded corners.
                    if (TextUtils.isEmpty(appItem.getAppIconUrl())) {
                        ((ImageView) helper.getView(R.id.appHall_appIcon)).setImageResource(R.drawable.default_img);
                    } else {
                        ImageLoader.with((ImageView) helper.getView(R.id.appHall_appIcon)).load(appItem.getAppIconUrl()).roundedCorners().into();
                    }
                    ((TextView) helper.getView(R.id.appHall_appName)).setText(StringHelp.fromHtml(appItem.getAppName()));
                    helper.setText(R.id.appHall_timeAndSize, appItem.getAppDownloadNumAndFileSize());
                    ((TextView) helper.getView(R.id.appHall_appDesc)).setText(StringHelp.fromHtml(appItem.getAppDesc()));
                    helper.getView(R.id.appHall_downlaod).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            // The download button opens a VIEW intent on the wap detail URL when
                            // it is non-empty, otherwise on the download URL. For example, an
                            // empty wapDetailUrl opens appDownloadUrl.
                            Uri content_url = Uri.parse(!TextUtils.isEmpty(appItem.getWapDetailUrl()) ? appItem.getWapDetailUrl() : appItem.getAppDownloadUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    });
                }
            };
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onViewsReady() {
        // Clearing first means a new keyword or a retry starts from an empty list, and pageNo is
        // reset so the request asks for page 1.
        appItems.clear();
        // Only a non-empty keyword is written into the box, but the search below still runs with a
        // null or empty keyword.
        if (keyword != null && !keyword.equals("")) {
            searchEditText.setText(keyword);
        }
        pageNo = 1;
        showProgress2();
        searchApps();
    }

    @Override
    public void onLoadData() {
        // Pull-to-refresh reloads nothing here and ends at once. Only load-more fetches the next page.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                //上拉加载
                searchApps();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        //点击输入框跳转到AppSearchContentActivity输入
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchintent = new Intent(AppSearchActivity.this, AppSearchContentActivity.class);
                searchintent.putExtra("searchContent",keyword);
                startActivity(searchintent);
            }
        });
    }

    private void searchApps(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("hintKey", keyword);
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        PostRequestBuild.create(this).setApiName("hintApp").setParamMap(map)
                .setParamClass(AppListBean.class).setNeedProgress(false).build(new RequestListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(ResponseBean baseBean) {
                // The response is nested twice: the ResponseBean result is a BaseBean whose result
                // is the AppListBean. A null at either level, or isSuccess false, shows the API
                // error and leaves the list unchanged.
                BaseBean<AppListBean> baseBean1 = (BaseBean<AppListBean>) baseBean.getResult();
                if (baseBean1 == null) {
                    showApiError();
                    return;
                }
                AppListBean appListBean = baseBean1.getResult();
                if (appListBean == null || !baseBean1.isSuccess()) {
                    showApiError();
                    return;
                }
                showContent();
                // An empty page turns load-more off. The "no more" toast appears only when earlier
                // pages are already shown; an empty first page instead reaches showNoData below.
                if (appListBean.getAppList() == null || appListBean.getAppList().size() == 0) {
                    refreshLayout.setLoadMore(false);
                    if (appItems.size() > 0) {
                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                    }

                } else {
                    pageNo++;
                    total = appListBean.getTotal();
                    allTextView.setText(getString(R.string.apphall_all) + "(" + total + ")");
                    appItems.addAll(appListBean.getAppList());
                    // Example with total 45 and pageSize 20: after two pages size is 40, so
                    // load-more stays on; page 3 brings size to 45 and turns it off, leaving
                    // pageNo at 4.
                    if (appItems.size() >= total) {
                        refreshLayout.setLoadMore(false);
                    } else {
                        refreshLayout.setLoadMore(true);
                    }
                }
                adapter.notifyDataSetChanged();
                // Ends the load-more spinner on both the empty-page and the data branch.
                refreshLayout.finishRefreshLoadMore();
                if(appItems.size()==0){
                    showNoData();
                }
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                // pageNo is not advanced on failure, so the next load-more asks for the same page
                // again.
                refreshLayout.finishRefreshLoadMore();
                showErrorMessage(R.string.exception_fail_net_msg);
            }
        });
    }

    @Override
    protected void showNoData() {
        // The ViewStub is inflated only while noDataView is null; later calls reuse the inflated
        // view.
        if (noDataView == null) {
            ((ViewStub) findViewById(R.id.appSearch_nodata)).inflate();
            noDataView = (ViewGroup) findViewById(R.id.no_data);
        }
        ((TextView) noDataView.findViewById(R.id.no_data_txt)).setText(R.string.sorry_no_data);
        allTextView.setText(getString(R.string.apphall_all) + "(0)");
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载重试
     */
    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole search from page one with the current keyword.
                onViewsReady();
            }
        };
    }
}
