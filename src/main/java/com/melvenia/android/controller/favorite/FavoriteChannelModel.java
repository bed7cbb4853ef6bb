/*
 * Model behind the favorite-channel page that answers only the first-page and next-page action
 * ids. It fetches one page of works for a channel and theme from the channel source, twelve per
 * page, and returns null for any other id.
 */
package com.melvenia.android.controller.favorite;

import android.content.Context;

import com.melvenia.android.base.model.ChannelSource;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseModel;
import com.brinevik.framwork.ViewActionHandler;

/**
 * 我的收藏栏目（FavoriteChannelActivity）的请求：10001 {频道, 栏目, 页码}（第一页）、10002（后面的页）
 * 栏目的作品（BaseListBean&lt;CartoonItem&gt;；接口 node_opus_list）
 */
public class FavoriteChannelModel extends BaseModel {

    public static final int ACTION_FIRST_PAGE = 10001;
    public static final int ACTION_NEXT_PAGE = 10002;
    private static final String PAGE_SIZE = "12";

    private final ChannelSource source = new ChannelSource();

    public FavoriteChannelModel(ViewActionHandler viewActionHandler) {
        // The handler is also passed as the Context when it is one; otherwise the base model gets
        // null.
        super(viewActionHandler, viewActionHandler instanceof Context ? (Context) viewActionHandler : null);
    }

    @Override
    protected ActionResult onRequest(int actionId, Object params) {
        if (actionId != ACTION_FIRST_PAGE && actionId != ACTION_NEXT_PAGE) {
            return null;
        }
        // Anything other than a string array is treated as an empty array, so every slot is read
        // with its default: channel "", theme "", page "1".
        String[] values = params instanceof String[] ? (String[]) params : new String[0];
        int page;
        try {
            // The page is clamped to at least 1: "0" or "-3" become 1, " 5 " becomes 5 after trim,
            // and unparsable text such as "x" becomes 1 through the catch.
            page = Math.max(1, Integer.parseInt(BaseDao.param(values, 2, "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return source.nodeOpusList(BaseDao.param(values, 0, ""), BaseDao.param(values, 1, ""), page, PAGE_SIZE);
    }
}
