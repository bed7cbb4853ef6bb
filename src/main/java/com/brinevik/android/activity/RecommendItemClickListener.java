/*
 * Opens the details of the original work tapped in the recommendation list.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 原创推荐列表点击一项：打开该作品的详情。
 */
class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	private final OriginalRecommend2Activity activity;

	RecommendItemClickListener(OriginalRecommend2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the adapter's item at the tapped position; a null item opens nothing.
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			// The third argument is passed as null, the same way the ranking list opens original
			// works.
			OpusOpener.openOriginal(activity, item, null);
		}
	}
}
