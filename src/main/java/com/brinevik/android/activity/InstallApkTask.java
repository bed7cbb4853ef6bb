/*
 * A Runnable that hands an APK file to the system installer through an ACTION_VIEW intent with the
 * package-archive MIME type. It returns without doing anything when the file does not exist.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinevik.framwork.util.Logger;

import java.io.File;

/**
 * 安装已下载的客户端更新包（AppConfig.apkPath）。
 */
class InstallApkTask implements Runnable {

	private final Context context;
	private final File apk;

	InstallApkTask(Context context, File apk) {
		this.context = context;
		this.apk = apk;
	}

	@Override
	public void run() {
		if (!apk.exists()) {
			return;
		}
		Logger.debug("InstallApkTask", "install " + apk.getAbsolutePath());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the context may not be an Activity; starting an activity from
		// such a context without it throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
