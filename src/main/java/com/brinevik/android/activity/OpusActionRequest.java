/*
 * Posts one named action, with the current user id, channel id and opus id as parameters. The
 * constants are the action names that callers pass in.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ApiClient;
import com.brinevik.config.AppConfig;
import com.brinevik.model.dto.ApiResponse;

/**
 * 详情页对作品的操作（收藏、订阅、按本订购）：以当前用户的名义提交给服务端。
 */
class OpusActionRequest {

	static final String ACTION_COLLECT = "collect";
	static final String ACTION_CANCEL_COLLECT = "cancelCollect";
	static final String ACTION_SUBSCRIBE = "subscribe";
	static final String ACTION_CANCEL_SUBSCRIBE = "cancelSubscribe";
	static final String ACTION_ORDER_BOOK = "orderBook";

	/** 在后台线程调用；网络或格式错误时返回 null */
	static ApiResponse send(String action, String channelId, String opusId) {
		// AppConfig.userId is read at send time, so the user in effect when the call runs is the
		// one sent.
		return ApiClient.post(action, ApiClient.params("userId", AppConfig.userId, "channelId", channelId,
				"opusId", opusId));
	}
}
