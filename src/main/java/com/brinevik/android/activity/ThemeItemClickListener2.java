package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 专题分页列表中点击一项：打开该主题的详情。
 */
class ThemeItemClickListener2 implements AdapterView.OnItemClickListener {

	private final ThemeCategoryShowActivity activity;

	ThemeItemClickListener2(ThemeCategoryShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item != null) {
			OpusOpener.openTheme(activity, item);
		}
	}
}
