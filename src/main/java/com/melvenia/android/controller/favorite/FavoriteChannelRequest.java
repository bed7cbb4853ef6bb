/*
 * Action run when a work on the favorite-channel page is clicked. It passes the click parameter,
 * which is the clicked work, straight to TopicActionType.openOpus, with the page as the context.
 */
package com.melvenia.android.controller.favorite;

import com.melvenia.android.controller.cartoon.TopicActionType;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的收藏栏目：点击作品，打开作品详情
 */
public class FavoriteChannelRequest extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10041;

    private final FavoriteChannelActivity page;

    public FavoriteChannelRequest(FavoriteChannelActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        TopicActionType.openOpus(page, params);
    }
}
