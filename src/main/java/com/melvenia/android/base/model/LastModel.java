/*
 * Treats both the first load (10000) and later loads (10002) as a request for one page of the
 * channel's newest works, forwarded to newOpusList. Any other id returns null.
 */
package com.melvenia.android.base.model;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 频道"最新"页面（BaseLastFragment）的请求：10000、10002 {频道, 页码, 每页条数} 都是频道最新作品的一页
 * （接口 new_opus_list，BaseListBean&lt;CartoonItem&gt;）
 */
public class LastModel extends ActionHandler {

    private final ChannelSource source = new ChannelSource();

    public LastModel(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case 10000:
            case 10002:
                // The fallbacks handed to param are "" for the channel, "1" for the page and "12"
                // for the page size.
                return source.newOpusList(ChannelSource.param(params, 0, ""), ChannelSource.param(params, 1, "1"),
                        ChannelSource.param(params, 2, "12"));
            default:
                return null;
        }
    }
}
