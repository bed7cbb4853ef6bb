package com.melvenia.android.controller.favorite;

import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;

/**
 * 我的收藏：查看频道（栏目）详细（10031）——参数为打开收藏栏目页面（FavoriteChannelActivity）的Intent
 */
public class ChannelDetailHandler implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 10031;

    private final FavoriteActivity activity;

    public ChannelDetailHandler(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        if (params instanceof Intent) {
            activity.startActivity((Intent) params);
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
