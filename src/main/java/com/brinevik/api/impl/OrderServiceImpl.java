package com.brinevik.api.impl;

import android.content.Context;

import com.brinevik.api.ApiClient;
import com.brinevik.api.OrderService;
import com.brinevik.model.dto.ApiResponse;
import com.brinevik.model.dto.order.OrderDetail;

/**
 * 订购明细经服务端 getOrderDetail（userId、channelId、opusId、pageIndex、pageSize）取得。
 */
public class OrderServiceImpl implements OrderService {

	public static final String ACTION_ORDER_DETAIL = "getOrderDetail";

	private final Context context;

	public OrderServiceImpl(Context context) {
		this.context = context;
	}

	@Override
	public OrderDetail getOrderDetail(String userId, int channelId, String opusId, int pageIndex, int pageSize) {
		ApiResponse response = ApiClient.get(ACTION_ORDER_DETAIL, ApiClient.params("userId", userId,
				"channelId", channelId, "opusId", opusId, "pageIndex", pageIndex, "pageSize", pageSize));
		if (response == null || !response.isSuccess() || !(response.getData() instanceof OrderDetail)) {
			return null;
		}
		return (OrderDetail) response.getData();
	}

	public Context getContext() {
		return context;
	}
}
