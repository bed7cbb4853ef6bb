/*
 * Category presenter that ignores the channel each item reports and always uses this page's
 * channelId, so items open their details in this channel.
 */
package com.melvenia.android.base.presenter;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 彩漫、段子频道的分类作品页面：同CategoryPresenter，但这两个频道的作品只在本频道的详情页打开，
 * 打开详情时总是带本页面的频道id。
 */
public class SpecialCategoryPresenter extends CategoryPresenter {

    public SpecialCategoryPresenter(Context context, ActionDispatcher dispatcher, String channelId,
                                    String queryCondition, int mode, Object host) {
        super(context, dispatcher, channelId, queryCondition, mode, host);
    }

    @Override
    protected int getItemChannel(int itemChannel) {
        return channelId;
    }
}
