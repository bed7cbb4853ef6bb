package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主题“更多”列表中点击一项：打开该主题的详情。
 */
class ThemeMoreItemClickListener implements AdapterView.OnItemClickListener {

	private final ThemeMoreActivity activity;

	ThemeMoreItemClickListener(ThemeMoreActivity activity) {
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
