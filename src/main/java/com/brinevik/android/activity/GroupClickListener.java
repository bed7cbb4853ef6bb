/*
 * Resolves the tapped position with GalleryItems.itemAt, so positions past the end wrap onto
 * recommendHot, and opens that theme. A null or empty list ignores the tap.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主题推荐画廊点击一张图：打开该主题的详情。
 */
class GroupClickListener implements AdapterView.OnItemClickListener {

	private final ThemeNew2Activity activity;

	GroupClickListener(ThemeNew2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = GalleryItems.itemAt(activity.recommendHot, position);
		if (item != null) {
			OpusOpener.openTheme(activity, item);
		}
	}
}
