package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.android.adapter.ItemFields;

/**
 * 漫画推荐画廊选中一张图时，在图下显示它的名称。
 */
class CartoonGallerySelectedListener implements AdapterView.OnItemSelectedListener {

	private final CartoonRecommendActivity activity;

	CartoonGallerySelectedListener(CartoonRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Object item = GalleryItems.itemAt(activity.recommendHot, position);
		if (item != null) {
			activity.recommendText.setText(ItemFields.text(item, ItemFields.TITLE));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
