package com.brinevik.android.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 主题推荐列表点击一项：打开该主题的详情。
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {

	private final ThemeNew2Activity activity;

	ThemeItemClickListener(ThemeNew2Activity activity) {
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
