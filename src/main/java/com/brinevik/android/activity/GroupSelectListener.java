/*
 * Supplies ThemeNew2Activity's recommendHot list and recommendText view to GalleryTitleListener.
 * Both fields are read on each selection, so a list loaded later is still seen.
 */
package com.brinevik.android.activity;

import android.widget.TextView;

import java.util.List;

/**
 * 主题推荐画廊选中一张图时，在图下显示它的名称。
 */
class GroupSelectListener extends GalleryTitleListener {

	private final ThemeNew2Activity activity;

	GroupSelectListener(ThemeNew2Activity activity) {
		this.activity = activity;
	}

	@Override
	protected List items() {
		return activity.recommendHot;
	}

	@Override
	protected TextView titleView() {
		return activity.recommendText;
	}
}
