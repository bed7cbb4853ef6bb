/*
 * Handles the dialog's positive button by starting the package download, but only when external
 * storage reports "mounted"; otherwise it shows a toast on the dialog's context.
 */
package com.zenvira.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zenvira.android.util.Common;

final class UpdateDownloadClickListener implements
        DialogInterface.OnClickListener {
    private MessageSender ms = null;

    private final String url;

    UpdateDownloadClickListener(MessageSender ms, String url) {
        this.ms = ms;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        if ("mounted".equals(Environment.getExternalStorageState())) {

            // The spinner is stored on the MessageSender so that ApkInstallRunnable can cancel it
            // once the package is saved.
            ms.progressDialog = new ProgressDialog(ms.context);
            ms.progressDialog.setTitle("正在下载");
            ms.progressDialog.setMessage("请稍候...");
            ms.progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is shown before the thread starts. The thread fetches Common.getURL()
            // followed by this url, so a url of "a.apk" becomes the base address plus "a.apk".
            ms.progressDialog.show();

            (new ApkDownloadThread(ms, new StringBuilder(String.valueOf(Common.getURL())).append(url).toString()))
                    .start();
        } else {
            Toast.makeText(ms.dialogContext, "未发现SD卡！",
                    Toast.LENGTH_LONG).show();
        }
    }

}
