/*
 * Maps rank-page action ids onto two ChannelSource calls. 10000 and 10004 load the class groups
 * for the channel in the first parameter. 10001 and 10002 pass the whole array to rankList, which
 * reads it by position. Any other id returns null.
 */
package com.melvenia.android.base.model;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 排行页面（BaseRankFragment、RankActivity）的请求：
 * <ul>
 * <li>10000、10004 {频道, ...}：排行的分类组（List&lt;CartoonRankClassGroup&gt;）</li>
 * <li>10001、10002 {频道, 分类组, 分类, 排行方式或关键字, 每页条数, 页码}：排行的一页
 * （BasePagingIndexBean&lt;CartoonItem&gt;）</li>
 * </ul>
 */
public class RankModel extends ActionHandler {

    private final ChannelSource source = new ChannelSource();

    public RankModel(ActionDispatcher actionDispatcher) {
        super(actionDispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        switch (actionId) {
            case 10000:
            case 10004:
                return source.rankClassGroups(ChannelSource.param(params, 0, ""));
            case 10001:
            case 10002:
                return source.rankList(params);
            default:
                return null;
        }
    }
}
