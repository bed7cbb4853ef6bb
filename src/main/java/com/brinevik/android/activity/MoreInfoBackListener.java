/*
 * Closes the paged-content activity when its title-bar back button is clicked, and holds no other
 * state.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 分页内容页面标题栏回退按钮：关闭当前页面。
 */
class MoreInfoBackListener implements View.OnClickListener {

	private final AbstractMoreInfoActivity activity;

	MoreInfoBackListener(AbstractMoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
