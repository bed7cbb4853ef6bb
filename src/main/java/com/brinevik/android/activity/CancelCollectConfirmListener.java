/*
 * Positive button of the cancel-collection dialog; it calls commitCollection, and the collection
 * task picks cancel because the opus is still marked favored.
 */
package com.brinevik.android.activity;

import android.content.DialogInterface;

/**
 * 确认取消收藏：提交（收藏任务按当前状态取消）。
 */
class CancelCollectConfirmListener implements DialogInterface.OnClickListener {

	private final DetailShowActivity activity;

	CancelCollectConfirmListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.commitCollection();
	}
}
