/*
 * Checks the active network before a batch download. On Wi-Fi the download starts at once; on any
 * other connection a confirmation dialog appears first. Both paths dispatch
 * OpusBatchDownloadAction.ACTION_ID through the page.
 */
package com.melvenia.android.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.android.R;
import com.brinevik.framwork.AbsAction;

/**
 * 作品详情（OpusDetailFragmentActivity）：下载前的流量提示，不在WiFi下时先确认，然后批量下载
 */
public class OpusTrafficTipAction extends AbsAction<Object, Object> {

    public static final int ACTION_ID = 40016;

    private final OpusDetailFragmentActivity page;

    public OpusTrafficTipAction(OpusDetailFragmentActivity page) {
        super(ACTION_ID);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network gives null, which leads to the
        // dialog. So being offline also asks first.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Only TYPE_WIFI skips the prompt; mobile and every other network type show it.
        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
            page.viewAction(OpusBatchDownloadAction.ACTION_ID, null);
            return;
        }
        // Cancel has no listener, so it only closes the dialog and nothing is downloaded.
        new AlertDialog.Builder(page).setMessage(R.string.opus_one_download_tip)
                .setPositiveButton(R.string.txt_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        page.viewAction(OpusBatchDownloadAction.ACTION_ID, null);
                    }
                }).setNegativeButton(R.string.txt_btn_cancel, null).show();
    }
}
