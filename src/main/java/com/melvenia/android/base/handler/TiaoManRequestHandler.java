/*
 * Fixes the page value sent with the channel index request to "tiaoman" and inherits all dispatch.
 * Each instance owns its ChannelSource, so its batch-paging counters stay separate from other
 * pages.
 */
package com.melvenia.android.base.handler;

import android.content.Context;

import com.melvenia.android.base.model.ChannelIndexHandler;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 频道条漫页面（BaseTiaoManFragment）的请求：同 {@link ChannelIndexHandler}（10000 频道首页，10002 栏目换一批，10005 记录访问），
 * 频道首页取页面 tiaoman
 */
public class TiaoManRequestHandler extends ChannelIndexHandler {

    public TiaoManRequestHandler(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher, "tiaoman");
    }
}
