/*
 * Opens the tapped theme package by fetching the entry with getDownloadedOpus and passing it to
 * activity.openApk.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主题下载列表的条目：主题是安装包，点击即安装（打开安装包）。
 */
class DownloadedThemeItemClickListener implements AdapterView.OnItemClickListener {

	private final DownloadedOpusActivity activity;

	DownloadedThemeItemClickListener(DownloadedOpusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check uses downloadedList, so a tap past its end, or before the list exists,
		// does nothing.
		if (activity.downloadedList == null || position < 0 || position >= activity.downloadedList.size()) {
			return;
		}
		activity.openApk(activity.getDownloadedOpus(position));
	}
}
