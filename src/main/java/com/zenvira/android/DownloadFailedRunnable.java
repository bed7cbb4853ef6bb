/*
 * Runnable run when an APK download fails: it cancels the owner's progress dialog if one exists
 * and shows a failure toast.
 */
package com.zenvira.android;

import android.widget.Toast;

/**
 * 安装包下载失败：关闭进度框并提示用户
 */
final class DownloadFailedRunnable implements Runnable {
	private ApkDownloadThread downloadThread;

	DownloadFailedRunnable(ApkDownloadThread downloadThread) {
		this.downloadThread = downloadThread;
	}

	@Override
	public final void run() {
		MessageSender owner = downloadThread.owner;
		if (owner.progressDialog != null) {
			owner.progressDialog.cancel();
		}
		// The toast prefers the dialog's context and falls back to the owner's context.
		Toast.makeText(owner.dialogContext != null ? owner.dialogContext : owner.context,
				"下载失败，请稍后重试", Toast.LENGTH_LONG).show();
	}
}
