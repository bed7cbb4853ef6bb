package com.brinevik.api;

import com.brinevik.model.dto.order.OrderDetail;

/**
 * 订购记录。
 */
public interface OrderService {

	/** 用户 userId 在作品 opusId 下的订购明细的一页 */
	OrderDetail getOrderDetail(String userId, int channelId, String opusId, int pageIndex, int pageSize);
}
