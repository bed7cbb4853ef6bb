/*
 * Holds the DownloadEntity chosen when the dialog was built and passes it to installApk on click;
 * the which argument is not used.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

import com.brinevik.model.dto.download.DownloadEntity;

/**
 * 安装主题的确认：把下载好的主题安装包交给系统安装。
 */
class InstallThemeClickListener implements DialogInterface.OnClickListener {

	private final MyDownloadedThemeActivity activity;
	private final DownloadEntity item;

	InstallThemeClickListener(MyDownloadedThemeActivity activity, DownloadEntity item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installApk(item);
	}
}
