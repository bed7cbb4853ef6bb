/*
 * Creates third-party payment orders on the server, either for recharging or for buying a product
 * or content, and queries a payment's status by id. Each method is a single postBean or getBean
 * call with alternating key and value arguments. The int arguments are passed as numbers, not
 * strings.
 */
package com.melvenia.android.model.service;

import com.melvenia.android.model.bean.purchase.PayOrderInfo;
import com.melvenia.android.model.bean.purchase.PayStatusInfo;
import com.melvenia.android.model.dao.BaseDao;
import com.brinevik.framwork.ActionResult;

/**
 * 第三方支付（微信支付）的订单：充值漫币、购买产品或内容时向服务器下单（得到支付id和加密的支付信息），
 * 再按支付id查询支付状态（PayStatusInfo.status：1 未支付 2 预支付 3 支付完成 4 取消）
 */
public class PayOrderService extends BaseDao {

    /** 充值漫币下单 */
    public static final String ACTION_RECHARGE_ORDER = "create_recharge_order";
    /** 购买产品或内容下单 */
    public static final String ACTION_PURCHASE_ORDER = "create_purchase_order";
    /** 支付状态 */
    public static final String ACTION_PAY_STATUS = "query_pay_status";

    /**
     * 充值漫币下单
     *
     * @param mbNum       漫币数
     * @param totalFee    金额（分）
     * @param account     被充值的帐号
     * @param rechargeObj 充值对象（1 自己 2 他人）
     * @param payType     支付方式（MiguPaymentType）
     */
    public ActionResult<PayOrderInfo> createRechargeOrder(String mbNum, String totalFee, String account, int rechargeObj,
            int payType) {
        // Every argument is forwarded unchanged. totalFee is a string amount in fen, so "600"
        // stands for six yuan.
        return postBean(ACTION_RECHARGE_ORDER, PayOrderInfo.class, "mb_num", mbNum, "total_fee", totalFee, "account",
                account, "recharge_obj", rechargeObj, "pay_type", payType);
    }

    /**
     * 购买产品（purchaseType 2）或内容（3）下单
     */
    public ActionResult<PayOrderInfo> createPurchaseOrder(String productId, String operationType, String productType,
            String contentId, String opusId, String channelId, int payType, int purchaseType, String orderDesc,
            String price) {
        // The ten arguments map in order to ten parameters. purchaseType separates a product (2)
        // from content (3) and is sent as given, without checking.
        return postBean(ACTION_PURCHASE_ORDER, PayOrderInfo.class, "product_id", productId, "operation_type",
                operationType, "product_type", productType, "content_id", contentId, "opus_id", opusId, "channel_id",
                channelId, "pay_type", payType, "purchase_type", purchaseType, "order_desc", orderDesc, "price", price);
    }

    /**
     * 支付状态
     */
    public ActionResult<PayStatusInfo> getPayStatus(String paymentId) {
        return getBean(ACTION_PAY_STATUS, PayStatusInfo.class, "payment_id", paymentId);
    }
}
