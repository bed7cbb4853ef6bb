/*
 * Click listener that finishes the status screen; it publishes nothing and sets no result.
 */
package com.weibo.renren.status;

import android.view.View;

/**
 * Cancel: closes the screen without publishing.
 */
final class CancelClickListener implements View.OnClickListener {
	private final StatusPubActivity activity;

	CancelClickListener(StatusPubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
