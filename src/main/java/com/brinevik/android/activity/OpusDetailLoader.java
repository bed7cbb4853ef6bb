/*
 * Fetches the three data sets for an opus detail page one after another on the calling thread and
 * keeps them in fields for the caller to read after load returns true. Only the opus info decides
 * success; if the order or recommendation request fails, its field is just left null.
 */
package com.brinevik.android.activity;

import com.brinevik.api.ApiClient;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.CartoonInfo;
import com.brinevik.model.dto.OpusOrder;

import java.util.ArrayList;

/**
 * 作品详情页（三页签）的数据：作品信息、订购信息、相似推荐。
 * 参数顺序与 buildLoadParams 一致：类型、作品 id、频道 id、页码、每页条数。
 */
class OpusDetailLoader {

	/** 作品信息（CartoonInfo） */
	static final String ACTION_OPUS_INFO = "getOpusInfo";
	/** 作品订购信息（OpusOrder） */
	static final String ACTION_OPUS_ORDER = "getOpusOrder";
	/** 相似作品推荐（列表） */
	static final String ACTION_RECOMMEND = "getRecommendList";

	CartoonInfo cartoonInfo;
	/** 服务端没有该作品的订购信息时为 null，订购区保持布局原样 */
	OpusOrder opusOrder;
	/**
	 * Null when the recommendation request fails or returns data that is not a list.
	 */
	ArrayList recommendList;

	/** 在后台线程调用；作品信息取不到时返回 false */
	boolean load(String... params) {
		// Missing parameters fall back to defaults: params ("1", "42") give an empty channel id,
		// page "1" and page size "10".
		String type = params.length > 0 ? params[0] : "";
		String opusId = params.length > 1 ? params[1] : "";
		String channelId = params.length > 2 ? params[2] : "";
		String pageIndex = params.length > 3 ? params[3] : "1";
		String pageSize = params.length > 4 ? params[4] : "10";
		ApiResponse info = ApiClient.get(ACTION_OPUS_INFO, ApiClient.params("type", type, "opusId", opusId,
				"channelId", channelId));
		if (info == null || !info.isSuccess() || !(info.getData() instanceof CartoonInfo)) {
			return false;
		}
		cartoonInfo = (CartoonInfo) info.getData();
		ApiResponse order = ApiClient.get(ACTION_OPUS_ORDER, ApiClient.params("userId",
				com.brinevik.config.AppConfig.userId, "opusId", opusId, "channelId", channelId));
		// Any response whose data is an OpusOrder is used; otherwise the field is set to null.
		opusOrder = order != null && order.getData() instanceof OpusOrder ? (OpusOrder) order.getData() : null;
		ApiResponse recommend = ApiClient.get(ACTION_RECOMMEND, ApiClient.params("opusId", opusId,
				"channelId", channelId, "pageIndex", pageIndex, "pageSize", pageSize));
		recommendList = recommend != null && recommend.getData() instanceof ArrayList ? (ArrayList) recommend
				.getData() : null;
		return true;
	}
}
