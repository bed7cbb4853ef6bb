/*
 * Cancel button of the share screen: hides the soft keyboard through the activity's helper first,
 * then finishes the activity.
 */
package com.weibo.tencent.activity;

import android.view.View;

/**
 * “取消”：收起键盘并关闭分享页
 */
final class CloseClickListener implements View.OnClickListener {
	private final TencentShareActivity activity;

	CloseClickListener(TencentShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TencentShareActivity.hideSoftInput(activity);
		activity.finish();
	}
}
