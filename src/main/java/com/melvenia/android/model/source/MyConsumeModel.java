/*
 * Handles the my-consumption page: listing ordered and orderable products, ordering a product or a
 * package, and unsubscribing. Listing goes through MySpaceDao and the other actions through
 * BaseDao. Ordering posts the order, pays with MiguBilling, then confirms, stopping at the first
 * failure. Unknown ids return null.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.purchase.PersonOrder;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.android.model.dao.httpImpl.MySpaceDao;
import com.melvenia.business.purchase.MiguBilling;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import java.io.IOException;

/**
 * 我的消费的请求：10000 / -10005 已订购和可订购的商品（PersonOrder）；
 * 40013 / 40028 {商品id} 订购商品、组合包——服务器下单后经咪咕计费付款，付款成功后确认；40034 {商品id} 退订
 */
public class MyConsumeModel extends ActionHandler {

    /** 商品 */
    public static final int QUERY_PRODUCTS = 10000;
    /** 商品（列表刷新） */
    public static final int QUERY_PRODUCTS_AGAIN = -10005;
    /** 订购 */
    public static final int ORDER = 40013;
    /** 订购组合包 */
    public static final int ORDER_PACKAGE = 40028;
    /** 退订 */
    public static final int UNSUBSCRIBE = 40034;

    private final BaseDao dao = new BaseDao();

    public MyConsumeModel(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        // Read once for every branch; the two listing actions ignore it.
        String productId = BaseDao.param(params, 0, "");
        switch (actionId) {
            case QUERY_PRODUCTS:
            case QUERY_PRODUCTS_AGAIN:
                try {
                    PersonOrder order = new MySpaceDao().getPersonOrder();
                    return ResponseBeanFactory.createResponseBean(order, order);
                } catch (IOException e) {
                    // Only IOException becomes a code-1 result.
                    return new ActionResult<PersonOrder>(1, "网络异常，请稍后重试", null);
                }
            case ORDER:
            case ORDER_PACKAGE: {
                ActionResult<BaseBean> order = dao.postBean("product_order", BaseBean.class, "product_id", productId,
                        "is_package", actionId == ORDER_PACKAGE ? 1 : 0);
                if (!order.isSuccess()) {
                    return order;
                }
                ActionResult<Object> paid = MiguBilling.pay(context, productId, "");
                if (!paid.isSuccess()) {
                    // A failed payment keeps its code and message, and confirmation is not sent.
                    return new ActionResult<BaseBean>(paid.code, paid.message, null);
                }
                return dao.postBean("product_order_confirm", BaseBean.class, "product_id", productId);
            }
            case UNSUBSCRIBE:
                return dao.postBean("product_unsubscribe", BaseBean.class, "product_id", productId);
            default:
                return null;
        }
    }
}
