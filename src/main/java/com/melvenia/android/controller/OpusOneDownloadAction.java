/*
 * Opens the batch download selection for the single-view page. It builds the intent with
 * OpusBatchDownloadAction.downloadIntent and starts it through the page's detail view.
 */
package com.melvenia.android.controller;

import com.melvenia.android.model.bean.cartoon.CartoonBaseInfo;
import com.melvenia.android.view.OpusDetailByOneView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 作品详情（OpusDetailActivityByOne）：打开作品的下载选择（参数为作品信息）
 */
public class OpusOneDownloadAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final OpusDetailActivityByOne page;

    public OpusOneDownloadAction(OpusDetailActivityByOne page) {
        super(OpusDetailByOneView.ACTION_DOWNLOAD);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        // Params that are not a CartoonBaseInfo, including null, are passed on as null info.
        page.detailView.start(OpusBatchDownloadAction.downloadIntent(page, page.channelId, page.opusId, page.opusName,
                params instanceof CartoonBaseInfo ? (CartoonBaseInfo) params : null));
    }
}
