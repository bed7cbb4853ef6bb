/*
 * Collects or uncollects a theme: fetchData sends the request and reports success, then
 * onDataLoaded applies the new state or onLoadFailed shows a toast.
 */
package com.brinevik.android.activity;

import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.model.dto.ApiResponse;

/**
 * 主题详情的收藏/取消收藏：params 为频道 id 和 "collection" 或 "uncollection"；
 * 成功后切换收藏状态和按钮背景。
 */
class ThemeCollectTask implements ActivityCallback {

	private final ThemeDatilActivity activity;
	/**
	 * Set by fetchData and read by onDataLoaded, so fetchData must run first.
	 */
	private boolean collect;

	ThemeCollectTask(ThemeDatilActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean fetchData(String... params) {
		// Any value other than exactly "collection" counts as uncollect; params must have at least
		// two entries.
		collect = "collection".equals(params[1]);
		ApiResponse response = OpusActionRequest.send(collect ? OpusActionRequest.ACTION_COLLECT
				: OpusActionRequest.ACTION_CANCEL_COLLECT, params[0], activity.id);
		// A null response counts as failure.
		return response != null && response.isSuccess();
	}

	@Override
	public void onDataLoaded() {
		// The detail object, the activity flag and the button background are all set to the same
		// value.
		activity.detailInfo.setCollected(collect);
		activity.collected = collect;
		// While collected, the button shows the cancel-collection drawable.
		activity.collectionButton.setBackgroundResource(collect ? R.drawable.content_cancle_collection_button
				: R.drawable.content_collection_button);
	}

	@Override
	public void onLoadFailed() {
		Toast.makeText(activity, R.string.txt_load_fail_tips, Toast.LENGTH_SHORT).show();
	}
}
