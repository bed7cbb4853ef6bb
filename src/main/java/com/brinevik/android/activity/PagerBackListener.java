/*
 * Closes whatever activity it was built with when the title-bar back button is clicked.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏回退按钮：关闭当前页面。
 */
class PagerBackListener implements View.OnClickListener {

	private final Activity activity;

	PagerBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
