/*
 * Resume-all action for the my-downloads page. It ignores its parameter, tells the page's download
 * service to resume all downloads, and then asks the page to reload the list.
 */
package com.melvenia.android.controller.local;

import com.melvenia.android.view.MyDownloadView;
import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.ActivityRequest;

/**
 * 我的下载："全部开始"（页面经登录校验后执行）：继续全部暂停或失败的下载，再重取列表
 */
public class DownloadLoginAction extends AbsAction<Object, Object> implements ActivityRequest<Object, Object> {

    private final LocalMyDownloadActivity page;

    public DownloadLoginAction(LocalMyDownloadActivity page) {
        super(MyDownloadView.ACTION_RESUME_ALL);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        page.downloadService.resumeAll();
        page.refreshList(true);
    }
}
