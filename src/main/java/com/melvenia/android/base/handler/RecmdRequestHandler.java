/*
 * Fixes the page value sent with the channel index request to "recmd" and inherits all dispatch.
 * Each instance has its own ChannelSource, so its batch-paging counters are not shared with other
 * pages.
 */
package com.melvenia.android.base.handler;

import android.content.Context;

import com.melvenia.android.base.model.ChannelIndexHandler;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 频道推荐页面（BaseRecmdFragment）的请求：同 {@link ChannelIndexHandler}（10000 频道首页，10002 栏目换一批，10005 记录访问），
 * 频道首页取页面 recmd
 */
public class RecmdRequestHandler extends ChannelIndexHandler {

    public RecmdRequestHandler(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher, "recmd");
    }
}
