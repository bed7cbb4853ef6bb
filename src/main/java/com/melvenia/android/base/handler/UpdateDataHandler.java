/*
 * Fixes the page value sent with the channel index request to "update" and inherits all dispatch.
 * Each instance owns its ChannelSource, so its batch-paging counters stay separate from other
 * pages.
 */
package com.melvenia.android.base.handler;

import android.content.Context;

import com.melvenia.android.base.model.ChannelIndexHandler;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 频道更新页面（BaseUpdateFragment）的请求：同 {@link ChannelIndexHandler}（10000 频道首页，10002 栏目换一批，10005 记录访问），
 * 频道首页取页面 update
 */
public class UpdateDataHandler extends ChannelIndexHandler {

    public UpdateDataHandler(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher, "update");
    }
}
