package com.melvenia.android.base.model;

import android.content.Context;

import com.melvenia.android.base.model.ChannelSource;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 频道精选页面（BaseExclusiveFragment）的请求（参数的第一项都是频道id）：
 * <ul>
 * <li>10000 {频道, 页面标记}：频道首页（广告位和各栏目，CartoonIndex；接口 index，page=exclusive）</li>
 * <li>10002 {频道, 第一个栏目id, 换一批标记, 每页条数}：该栏目"换一批"后的作品（BaseListBean&lt;CartoonItem&gt;）</li>
 * <li>10005 {频道}：记录频道的访问</li>
 * </ul>
 */
public class ExclusiveModel extends ActionHandler {

    private final ChannelSource source = new ChannelSource();

    public ExclusiveModel(Context context, ActionDispatcher actionDispatcher) {
        super(context, actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        String channelId = ChannelSource.param(params, 0, "");
        switch (actionId) {
            case 10000:
                return source.index(channelId, "exclusive");
            case 10002:
                return source.nextBatch(channelId, ChannelSource.param(params, 1, ""), ChannelSource.param(params, 3, "12"));
            case 10005:
                return source.visit(channelId);
            default:
                return null;
        }
    }
}
