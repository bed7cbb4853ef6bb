/*
 * Request for one page of a favorited channel's works, created under either the first-page or the
 * next-page action id. It builds the parameter array from the page's favorite item and the page
 * number, and the base request sends it.
 */
package com.melvenia.android.controller.favorite;

import com.brinevik.framwork.SimpleRequest;

/**
 * 我的收藏栏目：取收藏栏目的作品（参数为页码），结果交给视图；10001为第一页，10002为后面的页
 */
public class FavoriteChannelLoader extends SimpleRequest {

    private final FavoriteChannelActivity page;

    public FavoriteChannelLoader(FavoriteChannelActivity page, int actionId) {
        super(page, actionId);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (page.favoriteItem == null) {
            return;
        }
        // A non-string parameter falls back to page "1"; with no favorite item, nothing is sent at
        // all.
        String pageIndex = params instanceof String ? (String) params : "1";
        super.action(new String[] {page.favoriteItem.channelId, page.favoriteItem.themeId, pageIndex});
    }
}
