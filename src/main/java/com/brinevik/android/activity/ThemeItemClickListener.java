/*
 * Shared base for theme list taps: it opens the theme detail for whichever adapter item was
 * tapped.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * 主题列表（主题推荐、专题分页、主题“更多”）点击一项：打开该主题的详情。
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Typed as Activity so each subclass can pass its own hosting screen.
	 */
	private final Activity activity;

	ThemeItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Null items are skipped.
		if (item != null) {
			OpusOpener.openTheme(activity, item);
		}
	}
}
