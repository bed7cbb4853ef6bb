/*
 * Collection task for the detail page. action() reads the favored flag to choose between collect
 * and cancel, and onDataLoaded treats success as that flag flipped.
 */
package com.brinevik.android.activity;

import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.util.ToastUtil;

/**
 * 收藏任务：未收藏时收藏，已收藏时取消收藏；完成后重新启用按钮，并广播新的收藏状态。
 */
class CollectionTaskCallback extends OpusActionCallback {

	static final String ACTION_COLLECTION = "com.brinevik.intent.action.COLLECTION";

	CollectionTaskCallback(DetailShowActivity activity) {
		super(activity);
	}

	@Override
	protected String action() {
		return activity.cartoonInfo.isFavored() ? OpusActionRequest.ACTION_CANCEL_COLLECT
				: OpusActionRequest.ACTION_COLLECT;
	}

	@Override
	public void onDataLoaded() {
		// The new state is worked out before the flag changes. For example, favored false gives
		// true, which shows the collect_succeed toast and sends true in the broadcast.
		boolean favored = !activity.cartoonInfo.isFavored();
		activity.collectionButton.setEnabled(true);
		ToastUtil.show(activity.context, activity.getString(favored ? R.string.collect_succeed
				: R.string.collect_cancelled));
		// CollectionReceiver of this and every other open detail page updates the button
		Intent intent = new Intent(ACTION_COLLECTION);
		intent.putExtra(CollectionReceiver.EXTRA_OPUS_ID, activity.opusId);
		intent.putExtra(CollectionReceiver.EXTRA_FAVORED, favored);
		activity.sendBroadcast(intent);
		// The local flag is set last, after the broadcast has already carried the new value.
		activity.cartoonInfo.setFavored(favored);
	}

	@Override
	public void onLoadFailed() {
		activity.collectionButton.setEnabled(true);
		super.onLoadFailed();
	}
}
