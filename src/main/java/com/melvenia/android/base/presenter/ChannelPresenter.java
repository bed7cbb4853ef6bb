/*
 * Adds a paged list mode for categories and searches to the channel index view. Results for 20002
 * and 10001 are shown as one flat item list. 20002 appends later pages and offers more while pages
 * remain, and every other result goes to ExclusivePresenter. currentPage counts the pages shown,
 * with 0 meaning nothing loaded. Category mode is marked by detailActionId, which only the
 * category constructor sets to 20004.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.common.AppState;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 频道页面的视图，两种用法：
 * <ul>
 * <li>分类页面（BaseCategoryFragment）：action 20002的结果是分类作品的一页（参数{分类id, 查询条件, 页码, 每页12}），
 * "加载更多"请求下一页；action 10001的结果是搜索结果；点击作品以action 20004打开详情；</li>
 * <li>频道标签页面（教育频道BaseTeachFragment）：同频道首页（action 10000栏目，10002换一批）。</li>
 * </ul>
 */
public class ChannelPresenter extends ExclusivePresenter {

    /** 分类页面的默认显示方式 */
    public static final int DEFAULT = 0;
    /** 请求来源：客户端频道页面 */
    public static final int PAGE_SOURCE = 1;

    public static final int ACTION_CATEGORY_LIST = 20002;
    public static final int ACTION_CATEGORY_DETAIL = 20004;
    public static final int ACTION_SEARCH = 10001;

    private static final String PAGE_SIZE = "12";

    private int currentPage = 0;

    /**
     * 分类页面
     */
    public ChannelPresenter(Context context, ActionDispatcher dispatcher, Object host, int categoryId) {
        super(context, dispatcher, categoryId, null);
        this.detailActionId = ACTION_CATEGORY_DETAIL;
    }

    /**
     * 频道标签页面（title为标签标题，请求参数中由页面自己带上）
     */
    public ChannelPresenter(Context context, ActionDispatcher dispatcher, int channelType, String title) {
        super(context, dispatcher, channelType, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_CATEGORY_LIST || actionId == ACTION_SEARCH) {
            ActionResult<BaseListBean<CartoonItem>> page = (ActionResult<BaseListBean<CartoonItem>>) result;
            // A failed page leaves currentPage unchanged, so the next load-more asks for the same
            // page again.
            if (page == null || !page.isSuccess() || page.data == null) {
                showFailure(page);
                return;
            }
            // Search results and the first category page replace the list. For example, with
            // currentPage 2, a 20002 result is appended as page 3, and more is offered while 3 <
            // sumPage.
            boolean append = actionId == ACTION_CATEGORY_LIST && currentPage > 0;
            currentPage = append ? currentPage + 1 : 1;
            showItems(page.data.list, append, actionId == ACTION_CATEGORY_LIST && currentPage < page.data.sumPage);
        } else {
            super.onResult(actionId, result);
        }
    }

    @Override
    public void clearData() {
        // Resetting to 0 makes the next 20002 result replace the list instead of appending to it.
        currentPage = 0;
        super.clearData();
    }

    @Override
    protected void reload() {
        // The detail id set by the category constructor marks category mode. The tab constructor
        // leaves the inherited index reload in place.
        if (detailActionId == ACTION_CATEGORY_DETAIL) {
            currentPage = 0;
            handleAction(ACTION_CATEGORY_LIST, buildPageParams(1));
        } else {
            super.reload();
        }
    }

    @Override
    protected void onLoadMore() {
        // Asks for the page after the last one shown: after two pages it requests page 3.
        handleAction(ACTION_CATEGORY_LIST, buildPageParams(currentPage + 1));
    }

    /**
     * 分类作品一页的请求参数
     */
    protected String[] buildPageParams(int page) {
        // AppState.queryCondition is read at call time, so a change to it affects the next
        // request.
        return new String[]{String.valueOf(channelId), AppState.queryCondition, String.valueOf(page), PAGE_SIZE};
    }

    /**
     * 标签页被选中
     */
    public void onSelected() {
        onShow();
    }

    public void onUnselected() {
        onHide();
    }

    public boolean isDataReady() {
        return isLoaded();
    }
}
