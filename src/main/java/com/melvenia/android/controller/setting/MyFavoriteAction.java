package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.controller.MyFavoritesActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开我的收藏（业务1048588）
 */
public class MyFavoriteAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048588;

    private final BaseActivity activity;

    public MyFavoriteAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, MyFavoritesActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
