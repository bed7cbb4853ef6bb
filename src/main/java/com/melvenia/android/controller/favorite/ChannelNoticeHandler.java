/*
 * Action handler that ignores its parameter and shows a short toast with the favorite-channel
 * notice string, using the favorite activity as the toast's context. It opens no page and keeps no
 * state.
 */
package com.melvenia.android.controller.favorite;

import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.AbsAction;

/**
 * 我的收藏：显示消息（10032）——专属样式的栏目不能打开栏目页面，提示用户
 */
public class ChannelNoticeHandler extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 10032;

    private final FavoriteActivity activity;

    public ChannelNoticeHandler(FavoriteActivity activity) {
        super(ACTION_ID);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        Toast.makeText(activity, R.string.favorite_channel_notice, Toast.LENGTH_SHORT).show();
    }
}
