/*
 * Renders the brand list as text rows through SimplePageContainer's rows helper. Load, refresh and
 * more results all arrive in response; other actions are dropped. When beginPage returns 1, the
 * refresh and web rows are added above the brands. Each brand row sends its BrandInfo with 10041,
 * and endPage gets the page count and a listener that requests the next page number as a String.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.brand.BrandInfo;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 品牌馆首页（BrandHomeActivity）的视图：10000/10001的结果为品牌列表第一页、10002为后面的一页
 * （BaseListBean&lt;BrandInfo&gt;）；点击品牌以10041交给页面，"刷新"10001，"加载更多"10002（页码），
 * "品牌馆网页"10004。页面恢复时（3）不必重取。
 */
public class BrandHomeView extends SimplePageContainer {

    public static final int ACTION_LOAD = 10000;
    public static final int ACTION_REFRESH = 10001;
    public static final int ACTION_MORE = 10002;
    public static final int ACTION_WEB = 10004;
    public static final int ACTION_OPEN = 10041;

    public BrandHomeView(Context context, PageController controller) {
        super(context, controller);
    }

    @Override
    protected String getPageTitle() {
        return context.getString(R.string.brand_home_title);
    }

    @Override
    public void init() {
        super.init();
        rows.showLoading();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != ACTION_LOAD && action != ACTION_REFRESH && action != ACTION_MORE) {
            return;
        }
        // Nothing is drawn if showIfFailed reports it handled the result or the data is not a
        // BaseListBean; the unchecked cast below relies on this check.
        if (rows.showIfFailed(result) || !(result.getData() instanceof BaseListBean)) {
            return;
        }
        BaseListBean<BrandInfo> page = (BaseListBean<BrandInfo>) result.getData();
        // beginPage is told whether this result appends; the two fixed rows are added only when it
        // reports page 1, so they are not repeated on later pages.
        if (rows.beginPage(action == ACTION_MORE) == 1) {
            rows.addText(context.getString(R.string.topic_home_refresh), callBackOnClick(ACTION_REFRESH, null));
            rows.addText(context.getString(R.string.brand_home_web), callBackOnClick(ACTION_WEB, null));
        }
        if (page.list != null) {
            for (BrandInfo brand : page.list) {
                // Name and description share one row, separated by a line break.
                rows.addText(brand.brandName + "\n" + brand.brandDesc, callBackOnClick(ACTION_OPEN, brand));
            }
        }
        rows.endPage(page.sumPage, new PageRows.MoreListener() {
            @Override
            public void onMore(int nextPage) {
                callBack(ACTION_MORE, String.valueOf(nextPage));
            }
        });
    }

    /**
     * Wraps callBack so each row keeps its own action and data.
     */
    private View.OnClickListener callBackOnClick(final int what, final Object data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack(what, data);
            }
        };
    }
}
