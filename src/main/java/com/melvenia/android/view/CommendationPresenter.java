/*
 * Lists one channel's works filtered by AppState.filterParams, relying on ChannelPresenter for
 * paging and load state. The channel id comes from the constructor or, when that is 0, from the
 * launching intent's "channelId" extra during initData. Each page request then carries channel,
 * filter, page number and a page size of 12.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.melvenia.android.base.presenter.ChannelPresenter;
import com.melvenia.common.AppState;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 推荐作品页面（CommendationActivity，按筛选条件列出一个频道的作品）的视图：同分类页面
 * （20002一页作品、10001搜索结果、点击以20004打开），筛选条件为AppState.filterParams。
 */
public class CommendationPresenter extends ChannelPresenter {

    public CommendationPresenter(Context context, ActionDispatcher dispatcher, int channelId) {
        super(context, dispatcher, null, channelId);
    }

    /**
     * 页面状态：1为正在加载
     */
    public void showState(int state) {
        setLoadState(state == 1 ? STATE_LOADING : state);
    }

    /**
     * 清空列表（重新筛选前）
     */
    public void resetList() {
        clearData();
    }

    @Override
    protected void initData() {
        super.initData();
        // 页面在创建视图之后才读启动参数中的频道
        if (channelId == 0 && getActivity() != null) {
            String id = getActivity().getIntent().getStringExtra("channelId");
            // Only an all-digit extra is parsed; a missing or non-numeric value leaves channelId
            // at 0.
            if (id != null && id.matches("\\d+")) {
                setChannelId(Integer.parseInt(id));
            }
        }
    }

    @Override
    protected String[] buildPageParams(int page) {
        return new String[]{String.valueOf(channelId), AppState.filterParams, String.valueOf(page), "12"};
    }
}
