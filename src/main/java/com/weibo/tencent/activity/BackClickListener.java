/*
 * Finishes the activity passed in when the bound view is clicked, returning to the screen beneath
 * it.
 */
package com.weibo.tencent.activity;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
final class BackClickListener implements View.OnClickListener {
	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
