/*
 * Handles the favorites add action by opening the favorite-category screen for a result. The
 * reload happens in FavoriteActivity when it gets a result back with this request code.
 */
package com.melvenia.android.controller.favorite;

import android.content.Intent;

import com.brinevik.framwork.AbsAction;

/**
 * 我的收藏：请求添加收藏（10030）——打开收藏分类页面选择，选好返回（10001，RESULT_OK）后收藏页面重新加载
 */
public class AddHandler extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 10030;
    /** 收藏分类页面的请求码，FavoriteActivity.onActivityResult据此重新加载 */
    public static final int REQUEST_CATEGORY = 10001;

    private final FavoriteActivity activity;

    public AddHandler(FavoriteActivity activity) {
        super(ACTION_ID);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        // Started for a result, so FavoriteActivity.onActivityResult receives REQUEST_CATEGORY
        // when the category screen closes.
        activity.startActivityForResult(new Intent(activity, MyFavoriteCategoryActivity.class), REQUEST_CATEGORY);
    }
}
