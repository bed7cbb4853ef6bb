/*
 * Starts the download chooser for the work shown on a detail page. When the action fires, it reads
 * the work's channel, id, name and loaded base info from that page.
 */
package com.melvenia.android.controller;

import android.content.Context;
import android.content.Intent;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：批量下载，打开作品的下载选择
 */
public class OpusBatchDownloadAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 40017;

    private final OpusDetailFragmentActivity page;

    public OpusBatchDownloadAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Fields are read at tap time, so base info loaded after this action was constructed is
        // included.
        page.startActivity(downloadIntent(page, page.channelId, page.opusId, page.opusName, page.cartoonInfo));
    }

    /**
     * 打开作品下载选择的Intent：频道、作品和作品名，有作品信息（info不为null）时还有它的名称、作者、简介、封面和集数
     */
    static Intent downloadIntent(Context context, String channelId, String opusId, String opusName, CartoonBaseInfo info) {
        Intent intent = new Intent(context, OpusDetailDownloadActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("opusId", opusId);
        intent.putExtra("opusName", opusName);
        if (info != null) {
            // When info is present, its name overwrites the opusName put just above.
            intent.putExtra("opusName", info.opusName);
            intent.putExtra("authorName", info.authorName);
            intent.putExtra("opusDesc", info.opusDesc);
            intent.putExtra("opusUrl", info.opusUrl);
            // The extra key is sumCount, while the source field is sum_count.
            intent.putExtra("sumCount", info.sum_count);
        }
        return intent;
    }
}
