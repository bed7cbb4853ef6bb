/*
 * Forwards a theme sub-channel button click to ThemeActivity, using the button's view id as the
 * tab index.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 主题频道顶部子频道按钮的点击：按钮的 id 即子频道下标，打开对应子界面。
 */
class ThemeRadioClickListener implements View.OnClickListener {

	private final ThemeActivity activity;

	ThemeRadioClickListener(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRecommendTab(v.getId());
	}
}
