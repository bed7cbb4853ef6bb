/*
 * Opens the download list screen for this opus, passing channel, opus id, name and opusUrl as
 * extras. The name comes from the loaded info when there is one, otherwise from page.opusName.
 * opusUrl falls back to an empty string. Params are ignored.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.local.LocalMyDownloadActivity;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：下载管理，打开这部作品的"我的下载"
 */
public class OpusDownloadManagerAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 50001;

    private final OpusDetailFragmentActivity page;

    public OpusDownloadManagerAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent(page, LocalMyDownloadActivity.class);
        intent.putExtra("channelId", page.channelId);
        intent.putExtra("opusId", page.opusId);
        intent.putExtra("opusName", page.cartoonInfo != null ? page.cartoonInfo.opusName : page.opusName);
        intent.putExtra("opusUrl", page.cartoonInfo != null ? page.cartoonInfo.opusUrl : "");
        page.startActivity(intent);
    }
}
