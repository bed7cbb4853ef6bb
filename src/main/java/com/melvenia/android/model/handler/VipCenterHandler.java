/*
 * Fetches member info, and opens a membership in three ordered steps: post vip_order, pay through
 * MiguBilling, then post vip_order_confirm. Each step runs only if the previous one succeeded, and
 * the first failure is returned as the result.
 */
package com.melvenia.android.model.handler;

import com.melvenia.android.model.bean.vip.VipInfoBean;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.business.purchase.MiguBilling;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

/**
 * 会员中心的请求：10000 会员信息（VipInfoBean）；40028 {会员商品id, 商品类型} 开通会员——
 * 服务器下单后经咪咕计费付款，付款成功后确认开通
 */
public class VipCenterHandler extends ActionHandler {

    /** 会员信息 */
    public static final int QUERY_VIP_INFO = 10000;
    /** 开通会员 */
    public static final int SUBSCRIBE_VIP = 40028;

    private final BaseDao dao = new BaseDao();

    public VipCenterHandler(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_VIP_INFO) {
            return dao.getBean("query_vip_info", VipInfoBean.class);
        }
        if (actionId == SUBSCRIBE_VIP) {
            String productId = BaseDao.param(params, 0, "");
            ActionResult<BaseBean> order = dao.postBean("vip_order", BaseBean.class, "product_id", productId,
                    "product_type", BaseDao.param(params, 1, ""));
            // A failed order stops here, before any payment is attempted.
            if (!order.isSuccess()) {
                return order;
            }
            ActionResult<Object> paid = MiguBilling.pay(context, productId, "");
            if (!paid.isSuccess()) {
                // A payment failure keeps the billing code and message but carries no data, and
                // the confirm call is skipped.
                return new ActionResult<BaseBean>(paid.code, paid.message, null);
            }
            // Confirm sends only the product id, not the product type.
            return dao.postBean("vip_order_confirm", BaseBean.class, "product_id", productId);
        }
        return null;
    }
}
