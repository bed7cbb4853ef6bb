/*
 * Subscription toggle: action reads the current subscribed flag to pick subscribe or cancel.
 * onDataLoaded flips that flag only after the server accepts the request.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.util.ToastUtil;

/**
 * 追订（订阅）任务：未订阅时订阅，已订阅时取消订阅；成功后切换按钮样式。
 */
class OrderTaskCallback extends OpusActionCallback {

	OrderTaskCallback(DetailShowActivity activity) {
		super(activity);
	}

	@Override
	protected String action() {
		return activity.cartoonInfo.isSubscribed() ? OpusActionRequest.ACTION_CANCEL_SUBSCRIBE
				: OpusActionRequest.ACTION_SUBSCRIBE;
	}

	@Override
	public void onDataLoaded() {
		// Flipping the local flag makes the next click send the opposite action. For example, an
		// unsubscribed opus becomes subscribed and shows the cancel button.
		boolean subscribed = !activity.cartoonInfo.isSubscribed();
		activity.cartoonInfo.setSubscribed(subscribed);
		activity.orderButton.setBackgroundResource(subscribed ? R.drawable.content_cancle_subscribe_button
				: R.drawable.content_subscribe_button);
		ToastUtil.show(activity.context, activity.getString(subscribed ? R.string.toast_subscribe_order_success
				: R.string.subscribe_cancelled));
	}
}
