/*
 * Starts the download service on the calling thread, then fetches the plugin list on a new
 * background thread.
 */
package com.brinevik.android.core;

import android.content.Context;
import android.content.Intent;

import com.brinevik.android.service.DownloadService;
import com.brinevik.service.impl.ConnectionChecker;

/**
 * 界面打开时的准备工作（后台线程）：确保下载服务在运行，预取播放插件列表。
 */
public class StartupTask {

	private final Context context;

	public StartupTask(Context context) {
		this.context = context;
	}

	public void execute() {
		context.startService(new Intent(context, DownloadService.class));
		new Thread("StartupTask") {
			@Override
			public void run() {
				// The return value is ignored here.
				new ConnectionChecker(context).getPluginInfos();
			}
		}.start();
	}
}
