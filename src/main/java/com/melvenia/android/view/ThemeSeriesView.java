/*
 * Shows a paged list of the themes in one series. init reads seriesId and seriesName from the
 * hosting activity's intent, shows loading and requests page 1 with ThemeSeriesLogic.ACTION_SERIES
 * and {seriesId, "1"}. response renders each item as a two-line row and gives rows a listener for
 * the next page. requestedPage is shared between the more listener and response, and it decides
 * whether a result replaces or extends the rows. Tapping a row starts the theme detail activity by
 * class name.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.logic.ThemeSeriesLogic;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 主题系列（ThemeSeriesActivity）的视图：页面的 seriesId（系列id）、seriesName（系列名称）；
 * 显示后以10000 {系列id, 页码} 取系列中的主题（BaseListBean&lt;CartoonItem&gt;），"加载更多"取下一页；
 * 点击主题打开主题详情（channelId、opusId）。
 */
public class ThemeSeriesView extends SimplePageContainer {

    private String seriesId = "";
    /** 最近请求的页码（第一页清空内容，后面的页接在后面） */
    private int requestedPage = 1;

    public ThemeSeriesView(Context context) {
        // The context serves as the controller only when it implements PageController; otherwise
        // null is passed.
        super(context, context instanceof PageController ? (PageController) context : null);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.theme_series_title);
    }

    @Override
    public void init() {
        super.init();
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            // Without the extra, seriesId stays "", so the request never receives a null first
            // argument.
            if (intent.getStringExtra("seriesId") != null) {
                seriesId = intent.getStringExtra("seriesId");
            }
            setPageTitle(intent.getStringExtra("seriesName"));
        }
        rows.showLoading();
        callBack(ThemeSeriesLogic.ACTION_SERIES, new String[] {seriesId, "1"});
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != ThemeSeriesLogic.ACTION_SERIES) {
            return;
        }
        // Stops when rows reports a failed result, or when the data is not a BaseListBean.
        if (rows.showIfFailed(result) || !(result.getData() instanceof BaseListBean)) {
            return;
        }
        BaseListBean<CartoonItem> page = (BaseListBean<CartoonItem>) result.getData();
        // Page 1 starts the rows afresh; any later page appends, for example page 2 after page 1.
        rows.beginPage(requestedPage > 1);
        if (page.list != null) {
            for (final CartoonItem item : page.list) {
                rows.addText(item.opusName + "\n" + item.lastContentName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTheme(item);
                    }
                });
            }
        }
        rows.showEmptyIfNoRows();
        setIsInitEnd(true);
        rows.endPage(page.sumPage, new PageRows.MoreListener() {
            @Override
            public void onMore(int nextPage) {
                // The page is stored before the request so that the matching response appends
                // instead of replacing.
                requestedPage = nextPage;
                callBack(ThemeSeriesLogic.ACTION_SERIES, new String[] {seriesId, String.valueOf(nextPage)});
            }
        });
    }

    private void openTheme(CartoonItem item) {
        Intent intent = new Intent().setClassName(context,
                "com.melvenia.android.controller.theme.ThemeDetailFragmentActivity");
        // channelId is sent as a String, and opusName goes along so the detail screen can show a
        // title before it loads.
        intent.putExtra("channelId", String.valueOf(item.channelId));
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        try {
            // When no activity handles the intent, the exception is swallowed and the tap does
            // nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 主题详情页面不在本应用中
        }
    }
}
