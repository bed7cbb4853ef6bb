/*
 * Finishes the held AbsDetailActivity when the back view is clicked; the clicked view itself is
 * not used.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 详情页标题栏的返回按钮：关闭详情页。
 */
class DetailBackClickListener implements View.OnClickListener {

	private final AbsDetailActivity activity;

	DetailBackClickListener(AbsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
