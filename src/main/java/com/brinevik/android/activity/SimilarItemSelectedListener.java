/*
 * Shows the name of the gallery's selected work below it, using the same position-to-item mapping
 * as taps.
 */
package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinevik.model.dto.BrandItem;

/**
 * 相似作品画廊：选中项的作品名显示在画廊下方（画廊循环显示，位置按列表长度取余）。
 */
class SimilarItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private final DetailShowActivity activity;

	SimilarItemSelectedListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		BrandItem item = SimilarItemClickListener.itemAt(activity, position);
		// An empty list or an element that is not a work clears the label instead of leaving the
		// previous name.
		activity.similarNameText.setText(item == null ? "" : item.getName());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clearing here keeps a stale name from showing when nothing is selected.
		activity.similarNameText.setText("");
	}
}
