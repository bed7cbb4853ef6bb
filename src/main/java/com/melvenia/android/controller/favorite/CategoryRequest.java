/*
 * Reads the channel and keyword extras from the hosting activity's intent and asks the activity to
 * run the favorite-category load request with them. When the result comes back, it passes the
 * result to the activity to display under that same load action id.
 */
package com.melvenia.android.controller.favorite;

import android.content.Intent;

import com.melvenia.android.model.impl.FavoriteCategoryModel;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;
import com.brinevik.framwork.BaseActivity;

/**
 * 收藏分类：取页面频道（channelId）下的收藏作品（可按关键字 keyWord 过滤），结果由业务逻辑以10000交给视图
 */
public class CategoryRequest implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 70001;

    private final BaseActivity activity;

    public CategoryRequest(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        Intent intent = activity.getIntent();
        String channelId = intent.getStringExtra("channelId");
        String keyword = intent.getStringExtra("keyWord");
        // Missing extras become empty strings, so the request always gets a two-element array of
        // non-null strings in the order channel, keyword.
        activity.request(FavoriteCategoryModel.ACTION_LOAD,
                new String[] {channelId == null ? "" : channelId, keyword == null ? "" : keyword});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        activity.showResult(FavoriteCategoryModel.ACTION_LOAD, result);
    }
}
