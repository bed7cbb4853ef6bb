/*
 * cartoonInfo must be set before a click, because its subscribed flag decides between a cancel
 * prompt and an immediate subscribe.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 追订按钮：已订阅时先确认取消，否则直接提交订阅。
 */
class OrderClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	OrderClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cartoonInfo.isSubscribed()) {
			activity.showCancelOrderDialog();
		} else {
			activity.commitOrder();
		}
	}
}
