/*
 * Keeps this detail page's collection button in step with collection changes broadcast by any
 * page. A broadcast for another opus id, or one that arrives before cartoonInfo is set, is
 * ignored.
 */
package com.brinevik.android.activity;

import android.content.Context;
import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.android.broadcastReceiver.BroadcastReceiverHelper;

/**
 * 收藏状态变化的广播（extras：opusId、favored）：是本作品时更新收藏按钮。
 */
class CollectionReceiver extends BroadcastReceiverHelper {

	static final String EXTRA_OPUS_ID = "opusId";
	static final String EXTRA_FAVORED = "favored";

	private final DetailShowActivity activity;

	CollectionReceiver(DetailShowActivity activity, Context context, String action) {
		super(context, action);
		this.activity = activity;
	}

	@Override
	public void handleReceive(Context context, Intent intent) {
		if (activity == null || activity.cartoonInfo == null
				|| !activity.opusId.equals(intent.getStringExtra(EXTRA_OPUS_ID))) {
			return;
		}
		// A missing favored extra defaults to the current flag, so the button is redrawn
		// unchanged; for example, true stays true and the cancel drawable remains.
		boolean favored = intent.getBooleanExtra(EXTRA_FAVORED, activity.cartoonInfo.isFavored());
		activity.cartoonInfo.setFavored(favored);
		activity.collectionButton.setBackgroundResource(favored ? R.drawable.content_cancle_collection_button
				: R.drawable.content_collection_button);
	}
}
