/*
 * Base for toggle actions on the detail page. fetchData sends the subclass's action for the page's
 * channel and opus and keeps the response, which onLoadFailed reads to choose its toast.
 */
package com.brinevik.android.activity;

import com.brinevik.android.R;
import com.brinevik.android.callback.ActivityCallback;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.util.ToastUtil;

/**
 * 详情页上对作品的一个开关动作（收藏、追订）：后台发送 action 给出的动作；失败时提示服务器的说明或“操作失败”。
 */
abstract class OpusActionCallback implements ActivityCallback {

	protected final DetailShowActivity activity;
	/**
	 * Set by fetchData. It stays null when the request fails outright, and onLoadFailed then falls
	 * back to the generic message.
	 */
	private ApiResponse response;

	OpusActionCallback(DetailShowActivity activity) {
		this.activity = activity;
	}

	/** The action to send now (the opposite of the opus's present state). */
	protected abstract String action();

	@Override
	public boolean fetchData(String... params) {
		response = OpusActionRequest.send(action(), activity.channelId, activity.opusId);
		return response != null && response.isSuccess();
	}

	@Override
	public void onLoadFailed() {
		ToastUtil.show(activity.context, response != null && response.getMessage() != null ? response.getMessage()
				: activity.getString(R.string.operation_failed));
	}
}
