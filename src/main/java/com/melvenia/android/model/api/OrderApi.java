/*
 * Fetches one episode's order info through a GET whose endpoint name comes from the caller. It
 * sends the channel, opus, content, quality and current user id as query parameters.
 */
package com.melvenia.android.model.api;

import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.common.session.UserSession;
import com.brinevik.framwork.ActionResult;

/**
 * 一话的订购信息（能否播放、地址、前后话、计数）：接口名为操作（ActionResolver 给出，如 videoOnlinePlay）
 */
public class OrderApi {

	private final BaseDao dao = new BaseDao();

	public ActionResult<OrderInfo> getOrderInfo(String action, int channelId, String opusId, String contentId,
			int quality) {
		// A null user id becomes an empty parameter value.
		String userId = UserSession.getUserId();
		return dao.getBean(action, OrderInfo.class, "channel_id", channelId, "opus_id", opusId, "content_id",
				contentId, "quality", quality, "user_id", userId == null ? "" : userId);
	}
}
