package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemFields;

import java.util.List;

/**
 * 推荐画廊选中一张图时，在图下显示它的名称（画廊的数据与名称视图由子类从页面取）。
 */
abstract class GalleryTitleListener implements AdapterView.OnItemSelectedListener {

	/** The gallery's items as the page holds them now (may be null before they are loaded). */
	protected abstract List items();

	/** The text view under the gallery. */
	protected abstract TextView titleView();

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Object item = GalleryItems.itemAt(items(), position);
		if (item != null) {
			titleView().setText(ItemFields.text(item, ItemFields.TITLE));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
