/*
 * Click listener that wraps the editor's current text in a new StatusSetRequestParam on the
 * activity, then calls publishStatus. The order matters because requestParam is set before the
 * call.
 */
package com.weibo.renren.status;

import android.view.View;

/**
 * Publish: sends the edited text as the status.
 */
final class PublishClickListener implements View.OnClickListener {
	private final StatusPubActivity activity;

	PublishClickListener(StatusPubActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestParam = new StatusSetRequestParam(activity.editText.getText().toString());
		activity.publishStatus();
	}
}
