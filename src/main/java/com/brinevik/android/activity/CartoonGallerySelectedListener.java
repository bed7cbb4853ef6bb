/*
 * Only fills the two hooks of GalleryTitleListener: the activity's recommendHot list as the items
 * and its recommendText view as the caption target.
 */
package com.brinevik.android.activity;

import android.widget.TextView;

import java.util.List;

/**
 * 漫画推荐（和原创推荐，见GalleryItemSelectedListener）画廊选中一张图时，在图下显示它的名称。
 */
class CartoonGallerySelectedListener extends GalleryTitleListener {

	private final RecommendActivity activity;

	CartoonGallerySelectedListener(RecommendActivity activity) {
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
