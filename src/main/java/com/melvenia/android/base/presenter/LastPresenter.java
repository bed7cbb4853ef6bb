/*
 * Turns paged list results for one channel into item rows. reload asks for page 1 with action
 * 10000, and onLoadMore asks for the page after currentPage with action 10002. onResult advances
 * currentPage only when a page arrives with data, so the next request always follows the last page
 * shown.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 频道"最新"页面（BaseLastFragment）的视图：action 10000的结果是第一页作品，
 * "加载更多"以action 10002请求下一页（参数为页码），结果加在后面。
 */
public class LastPresenter extends ExclusivePresenter {

    /** 每页作品数 */
    public static int pageSize = DEFAULT_PAGE_SIZE;

    public static final int ACTION_FIRST_PAGE = 10000;
    public static final int ACTION_NEXT_PAGE = 10002;

    private int currentPage = 0;

    public LastPresenter(Context context, ActionDispatcher dispatcher, int channelId) {
        super(context, dispatcher, channelId, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_FIRST_PAGE && actionId != ACTION_NEXT_PAGE) {
            return;
        }
        ActionResult<BaseListBean<CartoonItem>> page = (ActionResult<BaseListBean<CartoonItem>>) result;
        if (page == null || !page.isSuccess() || page.data == null) {
            showFailure(page);
            return;
        }
        boolean first = actionId == ACTION_FIRST_PAGE;
        // A first page resets the count to 1, and each next page adds one. With sumPage 3, the
        // third argument below is true after pages 1 and 2, and false after page 3.
        currentPage = first ? 1 : currentPage + 1;
        showItems(page.data.list, !first, currentPage < page.data.sumPage);
    }

    @Override
    protected void reload() {
        handleAction(ACTION_FIRST_PAGE, "1");
    }

    @Override
    protected void onLoadMore() {
        handleAction(ACTION_NEXT_PAGE, String.valueOf(currentPage + 1));
    }
}
