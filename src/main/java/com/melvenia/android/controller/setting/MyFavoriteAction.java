/*
 * Opening the user's favorites from settings: registers action id 1048588 with OpenPageAction,
 * targeting MyFavoritesActivity.
 */
package com.melvenia.android.controller.setting;

import com.melvenia.android.controller.MyFavoritesActivity;
import com.melvenia.android.controller.OpenPageAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开我的收藏（业务1048588）
 */
public class MyFavoriteAction extends OpenPageAction {

    public static final int ACTION_ID = 1048588;

    public MyFavoriteAction(BaseActivity activity) {
        super(activity, ACTION_ID, MyFavoritesActivity.class);
    }
}
