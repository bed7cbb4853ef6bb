/*
 * Page container for a favorited channel. The title comes from the favorite item, first-page and
 * next-page results fill rows of works, and user input returns to the page through callBack. Each
 * row click sends its work under the work-detail action id. The end of each page installs a more
 * listener that requests the next page number.
 */
package com.melvenia.android.controller.favorite;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.presenter.PageRows;
import com.melvenia.android.base.presenter.SimplePageContainer;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.bean.favorite.FavoriteItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;

/**
 * 我的收藏栏目的页面容器：标题为收藏的栏目名；10001的结果为栏目作品的第一页、10002为后面的一页
 * （BaseListBean&lt;CartoonItem&gt;），"加载更多"以10002（页码）、点击作品以10041交给页面
 */
public class FavoriteChannelPageContainer extends SimplePageContainer {

    /**
     * May be null until the page reads the favorite and calls setFavorite; the title is an empty
     * string meanwhile.
     */
    private FavoriteItem favorite;

    public FavoriteChannelPageContainer(Context context, PageController controller, FavoriteItem favorite) {
        super(context, controller);
        this.favorite = favorite;
    }

    @Override
    protected String getPageTitle() {
        return favorite == null || favorite.title == null ? "" : favorite.title;
    }

    @Override
    public void init() {
        super.init();
        // Rows show loading until the first response arrives.
        rows.showLoading();
    }

    /**
     * 页面读到收藏的栏目后给出
     */
    public void setFavorite(FavoriteItem favorite) {
        this.favorite = favorite;
        setPageTitle(getPageTitle());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void response(int action, ActionResult result) {
        if (action != FavoriteChannelModel.ACTION_FIRST_PAGE && action != FavoriteChannelModel.ACTION_NEXT_PAGE) {
            return;
        }
        // A true result from showIfFailed ends handling here, and data of any other type is
        // dropped without touching the rows.
        if (rows.showIfFailed(result) || !(result.getData() instanceof BaseListBean)) {
            return;
        }
        BaseListBean<CartoonItem> page = (BaseListBean<CartoonItem>) result.getData();
        // The flag is true only for next-page results, separating a fresh first page from an
        // appended one.
        rows.beginPage(action == FavoriteChannelModel.ACTION_NEXT_PAGE);
        if (page.list != null) {
            for (final CartoonItem item : page.list) {
                // Each row shows the work name and latest content name on two lines; a click
                // passes the CartoonItem itself to the page.
                rows.addText(item.opusName + "\n" + item.lastContentName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBack(FavoriteChannelRequest.ACTION_ID, item);
                    }
                });
            }
        }
        rows.showEmptyIfNoRows();
        setIsInitEnd(true);
        // sumPage is handed to the rows with the listener, which turns the page number it receives
        // into a string for the next-page request.
        rows.endPage(page.sumPage, new PageRows.MoreListener() {
            @Override
            public void onMore(int nextPage) {
                callBack(FavoriteChannelModel.ACTION_NEXT_PAGE, String.valueOf(nextPage));
            }
        });
    }
}
