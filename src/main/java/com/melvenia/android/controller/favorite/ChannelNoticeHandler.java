package com.melvenia.android.controller.favorite;

import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;

/**
 * 我的收藏：显示消息（10032）——专属样式的栏目不能打开栏目页面，提示用户
 */
public class ChannelNoticeHandler implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 10032;

    private final FavoriteActivity activity;

    public ChannelNoticeHandler(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        Toast.makeText(activity, R.string.favorite_channel_notice, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
