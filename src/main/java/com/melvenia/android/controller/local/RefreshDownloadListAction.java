/*
 * Request behind the download-list action id. action sends the page's channel id and work id, in
 * that order, as the request parameters. actionBack passes the returned result to the page for
 * display under the same id.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.model.logic.MyDownloadModel;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载：取下载列表（页面的频道与作品），结果交给视图
 */
public class RefreshDownloadListAction implements ActivityRequest<Object, Object> {

    private final LocalMyDownloadActivity page;

    public RefreshDownloadListAction(LocalMyDownloadActivity page) {
        this.page = page;
    }

    @Override
    public int getActionId() {
        return MyDownloadModel.ACTION_LIST;
    }

    @Override
    public void action(Object params) {
        page.request(MyDownloadModel.ACTION_LIST, new String[] {page.channelId, page.opusId});
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
        page.showResult(MyDownloadModel.ACTION_LIST, result);
    }
}
