/*
 * Positive button of the cancel-subscription dialog; it does nothing but call the detail page's
 * commitOrder.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 确认取消订阅：提交（订阅任务按当前状态取消）。
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {

	private final DetailShowActivity activity;

	CancelOrderConfirmListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.commitOrder();
	}
}
