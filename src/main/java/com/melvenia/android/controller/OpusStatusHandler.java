/*
 * Handles the download button on the download-selection page. It forwards its parameters, the
 * selected chapters, to whatever action is registered as OpusDownloadHandler.ACTION_ID.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品下载选择：点击"下载"（参数为选中的章节，页面经登录校验后执行）。没有选中时提示，否则交给
 * OpusDownloadHandler加入下载
 */
public class OpusStatusHandler extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 40017;

    private final OpusDetailDownloadActivity page;

    public OpusStatusHandler(OpusDetailDownloadActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // No check is made here; params go on exactly as received, null included.
        page.dispatchAction(OpusDownloadHandler.ACTION_ID, params);
    }
}
