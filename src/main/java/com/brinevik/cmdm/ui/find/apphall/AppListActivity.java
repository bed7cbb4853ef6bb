/*
 * Shows the apps of one category as a paged list that grows when the user pulls up to load more.
 * onPrepare reads the category id and title from the launching intent. initContent binds the
 * views, and onViewsReady builds the adapter over appItems, resets pageNo and fetches page 1.
 * onLoadData attaches the load-more handler and the search icon's click handler. Each non-empty
 * page is appended and advances pageNo, and loading more stops when a page is empty or appItems
 * reaches the server's total.
 */
package com.brinevik.cmdm.ui.find.apphall;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.brinevik.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用列表
 */

public class AppListActivity extends BaseFragmentActivity {
    /**
     * The next page to request: it starts at 1 and is incremented only after a page that returned
     * apps. pageSize stays at 20.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int classId;
    private String className;
    /**
     * The total reported by the latest non-empty page; it is compared with appItems.size() to
     * decide when to stop loading.
     */
    private int total;

    private MaterialRefreshLayout refreshLayout;
    private ListView listView;
    private List<AppItem> appItems;
    private CommonAdapter adapter;
    private TextView allTitle;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // Becomes -1 when the extra is missing, and -1 is still sent as classId in every request.
        classId = getIntent().getIntExtra("classId", -1);
        className = getIntent().getStringExtra("className");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_applist;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setTitleText(className);
        setTopBarVisible(true);

        allTitle = (TextView) findViewById(R.id.appHall_all);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.appList_materialRefreshLayout);
        listView = (ListView) findViewById(R.id.appList_listView);

        ImageView moreIcon = new ImageView(this);
        moreIcon.setImageResource(R.drawable.selector_search_app);
        addMenuView(moreIcon);
    }

    @Override
    public void onViewsReady() {
        // A new list and adapter are built on every call. When the reload listener calls this
        // again, the list therefore starts empty from page 1 instead of repeating earlier pages.
        appItems = new ArrayList<AppItem>();
        adapter = new CommonAdapter<AppItem>(this, appItems, R.layout.apphall_expandablelistview_child_item) {
            @Override
            public void convert(ViewHolder holder, AppItem appItem, final int position) {
                // Captured as final so the click listener below acts on the app bound at this
                // moment.
                final AppItem app = appItems.get(position);
                if (TextUtils.isEmpty(app.getAppIconUrl())) {
                    ((ImageView) holder.getView(R.id.appHall_appIcon)).setImageResource(R.drawable.default_img);
                } else {
                    ImageLoader.with((ImageView) holder.getView(R.id.appHall_appIcon)).load(app.getAppIconUrl()).roundedCorners().into();
                }
                holder.setText(R.id.appHall_appName, app.getAppName());
                holder.setText(R.id.appHall_timeAndSize,app.getAppDownloadNumAndFileSize());
                holder.setText(R.id.appHall_appDesc, app.getAppDesc());

                holder.getView(R.id.appHall_downlaod).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        // The web detail page is preferred; the direct download URL is used only
                        // when the detail URL is null or empty. The VIEW action lets the system
                        // choose the app that opens it.
                        String url = !TextUtils.isEmpty(app.getWapDetailUrl()) ? app.getWapDetailUrl() : app.getAppDownloadUrl();
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);

        // Resetting pageNo here means a reload always starts from page 1.
        pageNo = 1;
        showProgress2();
        requestAppList();
    }

    @Override
    public void onLoadData() {
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down refresh only ends the refresh animation and does not reload anything.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Requests the page held in pageNo, which the previous successful page already
                // advanced.
                requestAppList();
            }
        });

        setMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppListActivity.this, AppSearchContentActivity.class);
                startActivity(intent);
            }
        });
    }

    private void requestAppList() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("classId", classId);
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        PostRequestBuild.create(this).setApiName("getAppList").setParamMap(paramMap)
                .setParamClass(AppListBean.class)
                .setNeedProgress(false).build(new RequestListener() {
            @Override
            public void onSuccess(ResponseBean data) {
                // The payload is wrapped twice, and both levels must be non-null. The outer bean
                // must also report isSuccess, or the API error state is shown.
                BaseBean appListBaseBean = (BaseBean) data.getResult();
                if (appListBaseBean == null) {
                    showApiError();
                    return ;
                }
                AppListBean appListBean = (AppListBean)appListBaseBean.getResult();
                if (appListBean == null || !appListBaseBean.isSuccess()) {
                    showApiError();
                    return ;
                }
                showContent();
                // An empty or missing page turns off load-more. The toast appears only if earlier
                // pages exist; an empty first page falls through to the no-data state below.
                if (appListBean.getAppList() == null || appListBean.getAppList().size() == 0) {
                    refreshLayout.setLoadMore(false);
                    if (appItems.size() > 0)
                        ToastUtils.showShort(getResources().getString(com.melvenia.loginlib.R.string.no_more_tips));
                } else {
                    // Example with total 45 and pageSize 20: page 1 brings appItems to 20, page 2
                    // to 40, and page 3 to 45. Since 45 >= 45, load-more is then turned off and
                    // pageNo ends at 4.
                    pageNo++;
                    total = appListBean.getTotal();
                    // The header shows the label followed by the total in parentheses, for example
                    // "(45)" after it.
                    allTitle.setText(getString(R.string.apphall_related) + "(" + total  + ")");
                    appItems.addAll(appListBean.getAppList());
                    if (appItems.size() >= total)
                        refreshLayout.setLoadMore(false);
                }
                // Ends the load-more animation on both branches, whether or not apps arrived.
                refreshLayout.finishRefreshLoadMore();
                adapter.notifyDataSetChanged();
                // Checked after the adapter update, so only an empty first result shows the
                // no-data state.
                if (appItems.size() == 0)
                    showNoData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure pageNo is left unchanged, so the next load-more retries the same
                // page. The server's message is also shown as a toast.
                refreshLayout.finishRefreshLoadMore();
                showErrorMessage(R.string.exception_fail_net_msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    protected View.OnClickListener createReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns onViewsReady: new list and adapter, pageNo reset to 1, and a fresh first
                // request.
                onViewsReady();
            }
        };
    }
}
