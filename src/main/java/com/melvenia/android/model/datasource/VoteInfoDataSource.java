/*
 * Fetches one explanation page (a PersonOrder) from the server for request 10000. The key comes
 * from the first request parameter. The with-orders flag and the channel fixed at construction are
 * added to every query.
 */
package com.melvenia.android.model.datasource;

import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 积分/漫币说明的请求：10000 {说明的key} 取说明（PersonOrder：说明网页和各项说明）
 */
public class VoteInfoDataSource extends ActionHandler {

    /** 取说明 */
    public static final int QUERY_INFO = 10000;

    /**
     * Each handler instance has its own BaseDao, and every query goes through it.
     */
    private final BaseDao dao = new BaseDao();
    /** 是否附带当前用户的订购情况 */
    private final boolean withOrders;
    /** 说明所属的频道，为空时不限 */
    private final String channelId;

    public VoteInfoDataSource(ActionDispatcher dispatcher, boolean withOrders, String channelId) {
        super(dispatcher);
        this.withOrders = withOrders;
        // Null becomes an empty string, so the channel_id parameter is always sent with a value.
        this.channelId = channelId == null ? "" : channelId;
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_INFO) {
            // A missing first parameter sends an empty key. withOrders is sent as 1 or 0, not as
            // true or false.
            return dao.getBean("query_explain_info", PersonOrder.class, "key", BaseDao.param(params, 0, ""),
                    "with_orders", withOrders ? 1 : 0, "channel_id", channelId);
        }
        return null;
    }
}
