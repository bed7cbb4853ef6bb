/*
 * Runnable that refreshes the my-downloads list. With reload it dispatches the list action again;
 * without reload it only tells the existing list view that its data changed.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.model.logic.MyDownloadModel;

/**
 * 我的下载：重取下载列表（reload为true），或只重画列表
 */
public class RefreshListRunnable implements Runnable {

    private final LocalMyDownloadActivity page;
    private final boolean reload;

    public RefreshListRunnable(LocalMyDownloadActivity page, boolean reload) {
        this.page = page;
        this.reload = reload;
    }

    @Override
    public void run() {
        // Nothing happens once the page is finishing, whichever mode was requested.
        if (page.isFinishing()) {
            return;
        }
        if (reload) {
            page.dispatchAction(MyDownloadModel.ACTION_LIST, null);
        } else if (page.downloadView != null && page.downloadView.listView != null) {
            page.downloadView.listView.notifyDataSetChanged();
        }
    }
}
