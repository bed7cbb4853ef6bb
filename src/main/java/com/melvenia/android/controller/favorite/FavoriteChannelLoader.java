package com.melvenia.android.controller.favorite;

import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的收藏栏目：取收藏栏目的作品（参数为页码），结果交给视图；10001为第一页，10002为后面的页
 */
public class FavoriteChannelLoader implements ActivityRequest<Object, Object> {

    private final FavoriteChannelActivity page;
    private final int actionId;

    public FavoriteChannelLoader(FavoriteChannelActivity page, int actionId) {
        this.page = page;
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void action(Object params) {
        if (page.favoriteItem == null) {
            return;
        }
        String pageIndex = params instanceof String ? (String) params : "1";
        page.request(actionId, new String[] {page.favoriteItem.channelId, page.favoriteItem.themeId, pageIndex});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        page.showResult(actionId, result);
    }
}
