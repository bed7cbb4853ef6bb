/*
 * Specializes ChannelPresenter for a category screen whose channel id text and query condition are
 * fixed at construction. Its page requests carry those two values instead of the shared AppState
 * condition. An ActionResult handed in through handleAction is rendered instead of being
 * dispatched.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 频道分类作品页面（CartoonCategoryActivity）的视图：页面把请求结果经handleAction交回这里显示；
 * "加载更多"请求{频道id, 查询条件, 页码, 每页12}。
 */
public class CategoryPresenter extends ChannelPresenter {

    private final String channelIdText;
    private final String queryCondition;

    public CategoryPresenter(Context context, ActionDispatcher dispatcher, String channelId, String queryCondition,
                             int mode, Object host) {
        super(context, dispatcher, host, parseChannel(channelId));
        this.channelIdText = channelId;
        this.queryCondition = queryCondition;
    }

    /**
     * A non-numeric id gives channel 0 to the superclass, while the original text is still sent in
     * page requests. For example, "abc" gives 0, but page parameters start with "abc".
     */
    private static int parseChannel(String channelId) {
        try {
            return Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 页面的请求结果经handleAction回到视图；其他参数照常作为action发出
     */
    @Override
    public void handleAction(int actionId, Object param) {
        if (param instanceof ActionResult) {
            handleResult(actionId, (ActionResult<?>) param);
        } else {
            // Anything that is not an ActionResult is dispatched as a normal action.
            super.handleAction(actionId, param);
        }
    }

    @Override
    protected String[] buildPageParams(int page) {
        // For example, page 3 gives {channelIdText, queryCondition, "3", "12"}.
        return new String[]{channelIdText, queryCondition, String.valueOf(page), "12"};
    }
}
