/*
 * Opens the chapter manager for the opus shown on the download-selection page. The page's channel
 * id, opus id and title go along as intent extras.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.local.ChapterManagerActivity;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品下载选择：点击"查看下载任务"，打开该作品的章节管理（已下载和下载中的章节）
 */
public class OpusTaskHandler extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    public static final int ACTION_ID = 40014;

    private final OpusDetailDownloadActivity page;

    public OpusTaskHandler(OpusDetailDownloadActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        Intent intent = new Intent(page, ChapterManagerActivity.class);
        // The receiving activity can only find these values under the same key strings, so
        // renaming a key breaks the handoff. Note that the page's opusTitle is sent under
        // "opusName".
        intent.putExtra("channelId", page.channelId);
        intent.putExtra("opusId", page.opusId);
        intent.putExtra("opusName", page.opusTitle);
        page.startActivity(intent);
    }
}
