/*
 * Sends any click on the original intro's content links to the directory tab through the parent
 * detail activity.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 原创简介页中指向作品内容的点击：转到目录页签。
 */
class OriginalDetailClickListener implements View.OnClickListener {

	private final DetailShowOriginalActivity activity;

	OriginalDetailClickListener(DetailShowOriginalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MainClickListener.switchTab(activity, 1);
	}
}
