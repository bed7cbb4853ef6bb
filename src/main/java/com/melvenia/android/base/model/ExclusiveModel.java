package com.melvenia.android.base.model;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 频道精选页面（BaseExclusiveFragment）的请求：同 {@link ChannelIndexHandler}（10000 频道首页，10002 栏目换一批，10005 记录访问），
 * 频道首页取页面 exclusive
 */
public class ExclusiveModel extends ChannelIndexHandler {

    /**
     * Fixes the page value sent with the channel index request to "exclusive" and inherits all
     * dispatch. Each instance owns its ChannelSource, so its batch-paging counters stay separate
     * from other pages.
     */
    public ExclusiveModel(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher, "exclusive");
    }
}
