/*
 * Takes the tapped row's data from the adapter view itself through getItemAtPosition, so it does
 * not depend on a list field of the activity, and opens it as a cartoon; a null item opens
 * nothing.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 漫画推荐列表点击一项：打开该作品的详情。
 */
class CartoonRecommendItemClickListener implements AdapterView.OnItemClickListener {

	private final CartoonRecommendActivity activity;

	CartoonRecommendItemClickListener(CartoonRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			OpusOpener.openCartoon(activity, item);
		}
	}
}
