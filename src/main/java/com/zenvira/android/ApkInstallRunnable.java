/*
 * Runs once a download has finished. It closes the owner's progress dialog and builds an
 * ACTION_VIEW intent for the saved package, using the download-folder path that ApkDownloadThread
 * wrote and the package-archive MIME type so an installer handles it. The intent is started with
 * the owner's context.
 */
package com.zenvira.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class ApkInstallRunnable implements Runnable {
    private ApkDownloadThread downloadThread;

    ApkInstallRunnable(ApkDownloadThread downloadThread) {
        this.downloadThread = downloadThread;
    }

    @Override
    public final void run() {
        downloadThread.owner.progressDialog.cancel();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(
                        Environment.getExternalStorageDirectory()
                                + "/download/",
                        downloadThread.owner.context
                                .getPackageName()
                                + ".apk")),
                "application/vnd.android.package-archive");
        downloadThread.owner.context.startActivity(intent);
    }

}
