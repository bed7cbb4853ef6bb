/*
 * Forwards a sub-channel button click to the original channel screen, passing the button's view id
 * as the tab index.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 原创频道顶部子频道按钮的点击：按钮的 id 即子频道下标，打开对应子界面。
 */
class RadioClickListener implements View.OnClickListener {

	private final OriginalActivity activity;

	RadioClickListener(OriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
