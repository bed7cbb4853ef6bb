/*
 * Turns confirmation of the download tip into the download action, which opens the chapter
 * selection.
 */
package com.melvenia.android.controller;

import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）：用户确认了下载提示（参数为作品信息），去选择要下载的章节
 */
public class OpusOneDownloadTipAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneDownloadTipAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_DOWNLOAD_TIP);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Params are passed on unchanged, so OpusOneDownloadAction still receives the opus info.
        page.dispatchAction(OpusDetailByOneView.ACTION_DOWNLOAD, params);
    }
}
