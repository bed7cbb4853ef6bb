/*
 * Sends a click in the intro content to tab index 1, the catalogue tab, through
 * MainClickListener.switchTab.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 简介页中指向作品内容的点击：转到目录页签。
 */
class DetailClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	DetailClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainClickListener.switchTab(activity, 1);
	}
}
