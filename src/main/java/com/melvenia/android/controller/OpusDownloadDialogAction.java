/*
 * Shows a two-item list dialog for the detail page's download button. Item 0 dispatches the
 * traffic-tip action and item 1 dispatches the download-manager action, both with null params. The
 * params given to action are not read.
 */
package com.melvenia.android.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brinevik.android.R;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）："下载"：选批量下载（先看流量提示）或下载管理
 */
public class OpusDownloadDialogAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = -1245185;

    private final OpusDetailFragmentActivity page;

    public OpusDownloadDialogAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        String[] choices = {page.getString(R.string.opus_detail_download_choice_batch),
                page.getString(R.string.opus_detail_download_choice_manager)};
        new AlertDialog.Builder(page).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's position, so it follows the choices array order: 0 is
                // batch, anything else is the manager.
                page.viewAction(which == 0 ? OpusTrafficTipAction.ACTION_ID : OpusDownloadManagerAction.ACTION_ID,
                        null);
            }
        }).show();
    }
}
