/*
 * Dispatches index-style channel requests to a ChannelSource owned by this handler. The first
 * parameter is taken as the channel id, and the page name is fixed at construction. The source
 * records per-section page counters when an index loads. A 10002 batch request therefore rotates
 * within the section's page total only on the same handler that served the earlier 10000.
 */
package com.melvenia.android.base.model;

import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 频道首页类页面（推荐、条漫、更新、精选）共用的请求，参数的第一项都是频道id：
 * <ul>
 * <li>10000 {频道, 页面标记}：频道首页（广告位和各栏目，CartoonIndex；接口 index，page 为页面名）</li>
 * <li>10002 {频道, 第一个栏目id, 换一批标记, 每页条数}：该栏目"换一批"后的作品（BaseListBean&lt;CartoonItem&gt;）</li>
 * <li>10005 {频道}：记录频道的访问</li>
 * </ul>
 */
public class ChannelIndexHandler extends ActionHandler {

    private final ChannelSource source = new ChannelSource();
    /** 接口 index 的 page 参数 */
    private final String page;

    public ChannelIndexHandler(Context context, ActionDispatcher actionDispatcher, String page) {
        super(context, actionDispatcher);
        this.page = page;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        String channelId = ChannelSource.param(params, 0, "");
        switch (actionId) {
            case 10000:
                return source.index(channelId, page);
            case 10002:
                // Index 2, the batch flag, is not read. The section id comes from index 1, and the
                // page size from index 3 with "12" given as the fallback.
                return source.nextBatch(channelId, ChannelSource.param(params, 1, ""), ChannelSource.param(params, 3, "12"));
            case 10005:
                return source.visit(channelId);
            default:
                return null;
        }
    }
}
