/*
 * Opens the original-work detail for the tapped row of the "more" list, passing on the channelId
 * extra this activity was started with.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 原创“更多”列表中点击一项：打开该原创作品的详情。
 */
class MoreItemClickListener implements AdapterView.OnItemClickListener {

	private final OriginalMoreActivity activity;

	MoreItemClickListener(OriginalMoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows with no item are ignored.
		if (item != null) {
			OpusOpener.openOriginal(activity, item, activity.getIntent().getStringExtra("channelId"));
		}
	}
}
