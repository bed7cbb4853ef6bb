package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.brinevik.framwork.Action;
import com.brinevik.framwork.ActionResult;

/**
 * 作品详情（OpusDetailFragmentActivity）：批量下载，打开作品的下载选择
 */
public class OpusBatchDownloadAction implements Action<Object, Object> {

    public static final int ACTION_ID = 40017;

    private final OpusDetailFragmentActivity page;

    public OpusBatchDownloadAction(OpusDetailFragmentActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent(page, OpusDetailDownloadActivity.class);
        intent.putExtra("channelId", page.channelId);
        intent.putExtra("opusId", page.opusId);
        intent.putExtra("opusName", page.opusName);
        CartoonBaseInfo info = page.cartoonInfo;
        if (info != null) {
            intent.putExtra("opusName", info.opusName);
            intent.putExtra("authorName", info.authorName);
            intent.putExtra("opusDesc", info.opusDesc);
            intent.putExtra("opusUrl", info.opusUrl);
            intent.putExtra("sumCount", info.sum_count);
        }
        page.startActivity(intent);
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
