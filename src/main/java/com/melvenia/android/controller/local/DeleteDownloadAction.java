/*
 * Delete action on the my-downloads page. Given a download row, it deletes that chapter's download
 * through the page's download service by the row's content auto id, then asks the page to reload
 * the list. Any other parameter is ignored and nothing reloads.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.view.MyDownloadView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载：从下载列表删除一个章节，再重取列表
 */
public class DeleteDownloadAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final LocalMyDownloadActivity page;

    public DeleteDownloadAction(LocalMyDownloadActivity page) {
        super(MyDownloadView.ACTION_DELETE);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (params instanceof DownloadingListTableDto) {
            page.downloadService.deleteDownload(((DownloadingListTableDto) params).contentAutoId);
            page.refreshList(true);
        }
    }
}
