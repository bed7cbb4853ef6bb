/*
 * Handles points and comic-coin requests: the balance, the recharge price tiers, recharge, and
 * consumption and SMS verification codes. Most branches are one BaseDao call, while recharge
 * chains three steps. Ids not handled return null.
 */
package com.melvenia.android.model.source;

import com.melvenia.android.model.bean.space.MbPriceItem;
import com.melvenia.android.model.bean.space.MyZone;
import com.melvenia.android.model.dao.BaseDao;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.BaseListBean;
import com.melvenia.business.purchase.MiguBilling;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionHandler;
import com.brinevik.framwork.ActionResult;

import org.codehaus.jackson.type.TypeReference;

/**
 * 积分、漫币的请求：10102 {支付id（可选）} 余额（MyZone）；10099 {页码} 充值档位；
 * 10098 {漫币数, 价格(分), 被充值手机号, 验证码} 充值——服务器下单后经咪咕计费付款，付款成功才算充值成功；
 * 40031 / get_consume_verification {类型, ...} 消费验证码；btn_get_verify {手机号} 短信验证码
 */
public class ExchangeDataSource extends ActionHandler {

    /** 余额 */
    public static final int QUERY_BALANCE = 10102;
    /** 充值档位 */
    public static final int QUERY_PRICE_LIST = 10099;
    /** 充值 */
    public static final int RECHARGE = 10098;
    /** 消费验证码 */
    public static final int CONSUME_VERIFY_CODE = 40031;

    private final BaseDao dao = new BaseDao();

    public ExchangeDataSource(ActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected ActionResult onRequest(int actionId, String[] params) {
        if (actionId == QUERY_BALANCE) {
            // An absent payment id is sent as an empty string.
            return dao.getBean("query_my_space_info", MyZone.class, "payment_id", BaseDao.param(params, 0, ""));
        } else if (actionId == QUERY_PRICE_LIST) {
            return dao.getBean("query_manbi_price_list", new TypeReference<BaseListBean<MbPriceItem>>() {
            }, "cur_page", BaseDao.param(params, 0, "1"));
        } else if (actionId == RECHARGE) {
            return recharge(BaseDao.param(params, 0, ""), BaseDao.param(params, 1, ""), BaseDao.param(params, 2, ""),
                    BaseDao.param(params, 3, ""));
        } else if (actionId == CONSUME_VERIFY_CODE || actionId == R.id.get_consume_verification) {
            return dao.postBean("get_consume_verify_code", BaseBean.class, "type", BaseDao.param(params, 0, ""));
        } else if (actionId == R.id.btn_get_verify) {
            // SMS code requests always carry the type "recharge".
            return dao.postBean("get_verify_code", BaseBean.class, "mobile", BaseDao.param(params, 0, ""), "type",
                    "recharge");
        }
        return null;
    }

    /**
     * 充值：先在服务器下单，再经咪咕计费付款，付款成功后通知服务器
     */
    ActionResult<BaseBean> recharge(String mbNum, String price, String mobile, String verifyCode) {
        // Runs the steps in order, each only if the one before succeeded: the order with the
        // verification code, the MiguBilling payment of mbNum at price, then confirmation with the
        // coin count and mobile. A failed order is returned as is. A failed payment keeps its code
        // and message with null data, and confirmation is never sent.
        ActionResult<BaseBean> order = dao.postBean("manbi_recharge_order", BaseBean.class, "mb_num", mbNum, "price",
                price, "mobile", mobile, "verify_code", verifyCode);
        if (!order.isSuccess()) {
            return order;
        }
        ActionResult<Object> paid = MiguBilling.pay(context, mbNum, price);
        if (!paid.isSuccess()) {
            return new ActionResult<BaseBean>(paid.code, paid.message, null);
        }
        return dao.postBean("manbi_recharge_confirm", BaseBean.class, "mb_num", mbNum, "mobile", mobile);
    }
}
