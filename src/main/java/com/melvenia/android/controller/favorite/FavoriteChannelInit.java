/*
 * Initial action of the favorite-channel page. When the page's view is the favorite-channel
 * container, it gives the view the page's favorite item, which sets the title. It then dispatches
 * the first-page request with page number "1".
 */
package com.melvenia.android.controller.favorite;

import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的收藏栏目：页面读到收藏的栏目后交给视图，再取栏目作品的第一页
 */
public class FavoriteChannelInit extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10000;

    private final FavoriteChannelActivity page;

    public FavoriteChannelInit(FavoriteChannelActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // For any other view type only the title update is skipped; the first-page request below
        // is still dispatched.
        if (page.getBaseView() instanceof FavoriteChannelPageContainer) {
            ((FavoriteChannelPageContainer) page.getBaseView()).setFavorite(page.favoriteItem);
        }
        page.dispatchAction(FavoriteChannelModel.ACTION_FIRST_PAGE, "1");
    }
}
