/*
 * Handles the package-bag requests. Loading packages of one type and unsubscribing are each a
 * single server call. Ordering and renewing run three steps in order: a server order, payment
 * through the billing class, then a confirm call, stopping at the first failure. Every action
 * reads only its first parameter.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.model.bean.packagebag.PackageBagInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.business.purchase.MiguBilling;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 我的包的请求：10000 {包类型} 这一类的包（PackageBagInfo）；40013 {包id} 订购——服务器下单后经咪咕计费付款，
 * 付款成功后确认；40034 {包id} 退订；40028 {包id...} 续订（同订购）
 */
public class OrderModel extends ActionHandler {

    public static final int LOAD_PACKAGES = 10000;
    public static final int ORDER = 40013;
    public static final int UNSUBSCRIBE = 40034;
    public static final int RENEW = 40028;

    private final BaseDao dao = new BaseDao();

    public OrderModel(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // BaseDao.param with a "" default lets a null or short params array be read here without
        // an index error.
        String first = BaseDao.param(params, 0, "");
        switch (actionId) {
            case LOAD_PACKAGES:
                return dao.getBean("query_package_bag", PackageBagInfo.class, "package_type", first);
            case ORDER:
            // Renewing shares the order flow exactly; the same product id goes to both server
            // calls and to payment.
            case RENEW: {
                ActionResult<BaseBean> order = dao.postBean("package_order", BaseBean.class, "product_id", first);
                // A failed server order returns before payment, so payment is only attempted once
                // an order exists.
                if (!order.isSuccess()) {
                    return order;
                }
                ActionResult<Object> paid = MiguBilling.pay(context, first, "");
                if (!paid.isSuccess()) {
                    // A payment failure keeps its code and message but is rewrapped with null
                    // data, and the confirm call is never sent.
                    return new ActionResult<BaseBean>(paid.code, paid.message, null);
                }
                // On success the page receives the confirm call's result, not the order's.
                return dao.postBean("package_order_confirm", BaseBean.class, "product_id", first);
            }
            case UNSUBSCRIBE:
                return dao.postBean("package_unsubscribe", BaseBean.class, "product_id", first);
            default:
                return null;
        }
    }
}
