/*
 * Action handler that starts whatever activity the Intent in its parameter describes. Any
 * parameter that is not an Intent is ignored, so nothing opens and no error is raised.
 */
package com.melvenia.android.controller.favorite;

import android.content.Intent;

import com.brinevik.framwork.AbsAction;

/**
 * 我的收藏：查看频道（栏目）详细（10031）——参数为打开收藏栏目页面（FavoriteChannelActivity）的Intent
 */
public class ChannelDetailHandler extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 10031;

    private final FavoriteActivity activity;

    public ChannelDetailHandler(FavoriteActivity activity) {
        super(ACTION_ID);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        if (params instanceof Intent) {
            activity.startActivity((Intent) params);
        }
    }
}
