package com.melvenia.android.controller.favorite;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的收藏栏目：点击作品，打开作品详情
 */
public class FavoriteChannelRequest implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 10041;

    private final FavoriteChannelActivity page;

    public FavoriteChannelRequest(FavoriteChannelActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        if (!(params instanceof CartoonItem)) {
            return;
        }
        CartoonItem item = (CartoonItem) params;
        Intent intent = new Intent().setClassName(page, "com.melvenia.android.controller.OpusDetailActivity");
        intent.putExtra("channelId", String.valueOf(item.channelId));
        intent.putExtra("opusId", item.opusId);
        intent.putExtra("opusName", item.opusName);
        try {
            page.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 详情页面不在本应用中
        }
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
