/*
 * Turns the gallery position into a recommendHot entry through GalleryItems.itemAt, so large
 * positions in the looping gallery wrap onto the data, and opens that entry as an original work.
 * Nothing happens while the list is null or empty.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 原创推荐画廊点击一张图：打开该作品的详情。
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	private final OriginalRecommend2Activity activity;

	GalleryItemClickListener(OriginalRecommend2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = GalleryItems.itemAt(activity.recommendHot, position);
		if (item != null) {
			OpusOpener.openOriginal(activity, item, null);
		}
	}
}
