/*
 * Turns a row tap into a launch of DownloadedOpusDetailActivity for that opus. A null
 * downloadedList, or a position outside it, returns before any intent is built.
 */
package com.brinevik.android.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.download.DownloadItem;

/**
 * 漫画、动画下载列表的条目：打开该作品的下载明细。
 */
class CartoonItemClickListener implements AdapterView.OnItemClickListener {

	private final DownloadedOpusActivity activity;

	CartoonItemClickListener(DownloadedOpusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.downloadedList == null || position < 0 || position >= activity.downloadedList.size()) {
			return;
		}
		DownloadItem item = (DownloadItem) activity.downloadedList.get(position);
		Intent intent = new Intent(activity, DownloadedOpusDetailActivity.class);
		// The channel extra carries the activity's channelType, and the opus id key is the
		// lower-case "opusid"; the detail screen has to read these exact keys.
		intent.putExtra("channelId", activity.channelType);
		intent.putExtra("opusid", item.getOpusId());
		intent.putExtra("opusName", item.getOpusName());
		activity.startActivity(intent);
	}
}
