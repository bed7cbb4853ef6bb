/*
 * Handles the order page: a consumption verification code request and a three-step purchase. The
 * purchase posts the order with the verification code, pays through MiguBilling, and asks the
 * server to confirm only after payment succeeds. A failure at any step returns that step's result
 * and skips the rest. Other ids return null.
 */
package com.melvenia.android.model.request;

import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.business.purchase.MiguBilling;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 订购页面的请求：get_consume_verification {类型, 商品id, 作品id, 频道id} 消费验证码；
 * 40013 {商品id, 验证码, 作品id, 频道id, 网络类型} 订购——服务器下单后经咪咕计费付款，付款成功后确认
 */
public class OrderModel extends ActionHandler {

    public static final int ORDER = 40013;

    private final BaseDao dao = new BaseDao();

    public OrderModel(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == R.id.get_consume_verification) {
            // Only the type and product id are taken from the parameters.
            return dao.postBean("get_consume_verify_code", BaseBean.class, "type", BaseDao.param(params, 0, ""),
                    "product_id", BaseDao.param(params, 1, ""));
        }
        if (actionId == ORDER) {
            String productId = BaseDao.param(params, 0, "");
            ActionResult<BaseBean> order = dao.postBean("product_order", BaseBean.class, "product_id", productId,
                    "verify_code", BaseDao.param(params, 1, ""), "opus_id", BaseDao.param(params, 2, ""), "channel_id",
                    BaseDao.param(params, 3, ""), "network_type", BaseDao.param(params, 4, "0"));
            if (!order.isSuccess()) {
                return order;
            }
            // A failed payment keeps its code and message, but its data becomes null so the result
            // matches the type returned by the other steps.
            ActionResult<Object> paid = MiguBilling.pay(context, productId, "");
            if (!paid.isSuccess()) {
                return new ActionResult<BaseBean>(paid.code, paid.message, null);
            }
            return dao.postBean("product_order_confirm", BaseBean.class, "product_id", productId);
        }
        return null;
    }
}
