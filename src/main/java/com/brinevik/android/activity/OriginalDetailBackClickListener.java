/*
 * Closes the original-work detail activity when its title-bar back button is clicked, with no
 * other cleanup here.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 原创作品详情页标题栏的返回按钮：关闭详情页。
 */
class OriginalDetailBackClickListener implements View.OnClickListener {

	private final AbsOriginalDetailActivity activity;

	OriginalDetailBackClickListener(AbsOriginalDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
