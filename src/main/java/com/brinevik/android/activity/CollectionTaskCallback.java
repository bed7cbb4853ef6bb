package com.brinevik.android.activity;

import android.content.Intent;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.util.ToastUtil;

/**
 * 收藏任务：未收藏时收藏，已收藏时取消收藏；完成后重新启用按钮，并广播新的收藏状态。
 */
class CollectionTaskCallback implements ActivityCallback {

	static final String ACTION_COLLECTION = "com.brinevik.intent.action.COLLECTION";

	private final DetailShowActivity activity;
	private ApiResponse response;

	CollectionTaskCallback(DetailShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		String action = activity.cartoonInfo.isFavored() ? OpusActionRequest.ACTION_CANCEL_COLLECT
				: OpusActionRequest.ACTION_COLLECT;
		response = OpusActionRequest.send(action, activity.channelId, activity.opusId);
		return response != null && response.isSuccess();
	}

	@Override
	public void onDataLoaded() {
		boolean favored = !activity.cartoonInfo.isFavored();
		activity.collectionButton.setEnabled(true);
		ToastUtil.show(activity.context, activity.getString(favored ? R.string.part_c_collect_succeed
				: R.string.part_c_collect_cancelled));
		// CollectionReceiver of this and every other open detail page updates the button
		Intent intent = new Intent(ACTION_COLLECTION);
		intent.putExtra(CollectionReceiver.EXTRA_OPUS_ID, activity.opusId);
		intent.putExtra(CollectionReceiver.EXTRA_FAVORED, favored);
		activity.sendBroadcast(intent);
		activity.cartoonInfo.setFavored(favored);
	}

	@Override
	public void onLoadFailed() {
		activity.collectionButton.setEnabled(true);
		ToastUtil.show(activity.context, response != null && response.getMessage() != null ? response.getMessage()
				: activity.getString(R.string.part_c_operation_failed));
	}
}
