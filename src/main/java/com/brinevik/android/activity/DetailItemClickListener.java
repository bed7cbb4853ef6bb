/*
 * Plays a downloaded episode when its row is tapped. It reads the DownloadDetail at that position
 * of the activity's opusList. It passes that entry's local file path, file name, download type and
 * episode index to startDownload, along with fixed empty strings and false flags.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.download.DownloadDetail;

/**
 * 下载明细的条目：用本地文件播放这一集（与上下文菜单的“打开”相同）。
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {

	private final DownloadedOpusDetailActivity activity;

	DetailItemClickListener(DownloadedOpusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside opusList, or a null list, is ignored instead of throwing.
		if (activity.opusList == null || position < 0 || position >= activity.opusList.size()) {
			return;
		}
		DownloadDetail opusItem = (DownloadDetail) activity.opusList.get(position);
		activity.startDownload(opusItem.getFilePath(), opusItem.getFileName(), "", false, opusItem.getDownType(), "",
				opusItem.getOpusIndex(), false);
	}
}
