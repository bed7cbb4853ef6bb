/*
 * Toggle action for an unfinished download row. A chapter that is waiting or downloading is
 * paused, every other status is resumed, and the page then reloads the list. A parameter that is
 * not a download row does nothing.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.download.DownloadManager;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;
import com.melvenia.android.view.MyDownloadView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载：点击没下载完的章节，等待或下载中的暂停，其他的继续下载，再重取列表
 */
public class DownloadItemAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final LocalMyDownloadActivity page;

    public DownloadItemAction(LocalMyDownloadActivity page) {
        super(MyDownloadView.ACTION_TOGGLE);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        if (!(params instanceof DownloadingListTableDto)) {
            return;
        }
        DownloadingListTableDto dto = (DownloadingListTableDto) params;
        // The choice uses the status stored in the row object: a paused or failed row falls to the
        // else branch and is resumed.
        if (dto.status == DownloadManager.STATUS_WAITING || dto.status == DownloadManager.STATUS_DOWNLOADING) {
            page.downloadService.pause(dto.contentAutoId);
        } else {
            page.downloadService.resume(dto.contentAutoId);
        }
        page.refreshList(true);
    }
}
