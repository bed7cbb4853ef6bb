/*
 * Branches on the opus's favored flag. When it is favored, the confirmation dialog opens first;
 * when it is not, the collection is committed at once.
 */
package com.brinevik.android.activity;

import android.view.View;

/**
 * 收藏按钮：已收藏时先确认取消，否则直接提交收藏。
 */
class CollectionClickListener implements View.OnClickListener {

	private final DetailShowActivity activity;

	CollectionClickListener(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.cartoonInfo.isFavored()) {
			activity.showCancelCollectDialog();
		} else {
			activity.commitCollection();
		}
	}
}
