/*
 * Sends the book-order request on a new thread and posts the result back to the detail page
 * through runOnUiThread. The channel and opus ids are copied before the thread starts, so the
 * request uses the values current at the click.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

import com.brinevik.android.R;
import com.brinevik.model.dto.ApiResponse;

/**
 * 按本订购的确认：后台提交订购，结果交给简介页的 onBookOrdered / onBookOrderFailed。
 */
class BookOrderConfirmListener implements DialogInterface.OnClickListener {

	private final DetailShowActivity activity;

	BookOrderConfirmListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final String channelId = activity.channelId;
		final String opusId = activity.opusId;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ApiResponse response = OpusActionRequest.send(OpusActionRequest.ACTION_ORDER_BOOK, channelId,
						opusId);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (response != null && response.isSuccess()) {
							// The cached order state is marked as ordered before onBookOrdered
							// runs; if there is no dto, this step is skipped.
							if (activity.opusOrderDto != null) {
								activity.opusOrderDto.setBookOrdered(true);
							}
							activity.onBookOrdered(messageOf(response, R.string.ordered_succeed));
						} else {
							activity.onBookOrderFailed(messageOf(response, R.string.ordered_fail));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Prefers the server's message. A null response, or a null or empty message, falls back to the
	 * given string resource, for example ordered_fail on failure.
	 */
	private String messageOf(ApiResponse response, int defaultMessage) {
		if (response != null && response.getMessage() != null && response.getMessage().length() > 0) {
			return response.getMessage();
		}
		return activity.getString(defaultMessage);
	}
}
