/*
 * Runs on whichever thread posts it; the service acts as the Context for both the toast and the
 * name-filled string resource.
 */
package com.brinevik.android.service;

import android.widget.Toast;

import com.brinevik.android.R;

/**
 * 在界面线程提示“《名称》下载完成”。
 */
public class CompleteToastTask implements Runnable {

	private final DownloadService service;
	private final String name;

	public CompleteToastTask(DownloadService service, String name) {
		this.service = service;
		this.name = name;
	}

	@Override
	public void run() {
		Toast.makeText(service, service.getString(R.string.toast_opus_download_computed, name),
				Toast.LENGTH_SHORT).show();
	}
}
