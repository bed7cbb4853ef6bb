/*
 * Shows an OK/Cancel alert; only OK starts the download, and Cancel just dismisses the dialog.
 */
package com.brinevik.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brinevik.android.R;

/**
 * 下载新版本/应用前的确认框：确认后交给 DownloadForPlugin 下载。
 */
public class SoftwareUpdateDialog {

	private final Context context;

	public SoftwareUpdateDialog(Context context) {
		this.context = context;
	}

	/** 询问后下载 url（fileName 为空时取地址的最后一段） */
	public void startDownload(final String url, final String fileName) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.update_title)
				.setMessage(R.string.update_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each tap makes a new DownloadForPlugin with the captured url and
						// fileName; its -1 result for an invalid URL is ignored here.
						new DownloadForPlugin(context).download(url, fileName);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
