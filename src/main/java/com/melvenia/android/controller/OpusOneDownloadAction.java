package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）：打开作品的下载选择（参数为作品信息）
 */
public class OpusOneDownloadAction implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneDownloadAction(OpusDetailActivityByOne page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return OpusDetailByOneView.ACTION_DOWNLOAD;
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent(page, OpusDetailDownloadActivity.class);
        intent.putExtra("channelId", page.channelId);
        intent.putExtra("opusId", page.opusId);
        intent.putExtra("opusName", page.opusName);
        if (params instanceof CartoonBaseInfo) {
            CartoonBaseInfo info = (CartoonBaseInfo) params;
            intent.putExtra("opusName", info.opusName);
            intent.putExtra("authorName", info.authorName);
            intent.putExtra("opusDesc", info.opusDesc);
            intent.putExtra("opusUrl", info.opusUrl);
            intent.putExtra("sumCount", info.sum_count);
        }
        page.detailView.start(intent);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
