/*
 * Declares the payment calls as an annotated interface. Each method names its server API with
 * @ApiName and tags each argument with @JsonField. Every result comes back as an rx Observable
 * wrapping a ResponseBean. The calls cover balance queries, the list of payment types, several
 * kinds of order creation and a payment status check. A purchase can take one of two paths.
 * orderOpusByMb pays for a chapter from the bean balance in one call and returns an untyped
 * response. The create methods instead return a PayOrderInfo, and the caller then checks the
 * payment's progress with queryPaymentStatus and a payment id.
 */
package com.brinevik.cmdm.apiservice.pay;

import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.entity.pay.MbValueBean;
import com.brinevik.cmdm.entity.pay.MiguCoinValueEntity;
import com.brinevik.cmdm.entity.pay.PayOrderInfo;
import com.brinevik.cmdm.entity.pay.PayStatusInfo;
import com.brinevik.cmdm.entity.pay.PayTypeList;

import retrofit2.http.ApiName;
import retrofit2.http.JsonField;

import rx.Observable;

/**
 * Most selectors here, such as spendType, payType, opusType, isMobilePay and rechargeForOther, are
 * plain ints. Their allowed values are not defined in this interface, so callers must pass the
 * codes the server expects. The two balance calls take different input: myCoinsBalance takes no
 * arguments, while myMiguCoinsBalance needs a passId. Only createOpusPay takes a token. Each field
 * is tagged by its annotation string, not by the parameter name; for example, createMbPay's count
 * is tagged byBumber although the parameter is byNumber.
 */
public interface PayApiService {

    /**
     * 查询蜜豆余额
     */
    @ApiName("myCoinsBalance")
    Observable<ResponseBean<MbValueBean>> myCoinsBalance();

    /**
     * 消耗蜜豆订单支付
     * @param opusType 作品类型
     * @param hwOpusId 作品Id
     * @param hwItemId 章节id
     */
    @ApiName("orderOpusByMb")
    Observable<ResponseBean> orderOpusByMb(@JsonField("opusType") int opusType,
                                           @JsonField("hwOpusId") String hwOpusId,
                                           @JsonField("hwItemId") String hwItemId);

    /**
     * 查询账户币余额
     */
    @ApiName("myMiguCoinBalance")
    Observable<ResponseBean<MiguCoinValueEntity>> myMiguCoinsBalance(@JsonField("passId") String passId);

    /**
     * 获取支付方式列表
     * @param spendType 支付场景类型
     * @param isMobilePay 手机支付方式
     * @param passId 通行证ID
     */
    @ApiName("getPayTypePage")
    Observable<ResponseBean<PayTypeList>> getPayTypePage(@JsonField("spendType") int spendType,
                                                         @JsonField("isMobilePay") int isMobilePay,
                                                         @JsonField("passId") String passId);

    /**
     * 创建会员支付订单
     */
    @ApiName("createVipPay")
    Observable<ResponseBean<PayOrderInfo>> createVipPay(@JsonField("spendType") int spendType,
                                                        @JsonField("payType") int payType,
                                                        @JsonField("priceId") int priceId);

    /**
     * 创建普通章节付费支付订单
     */
    @ApiName("createOpusPay")
    Observable<ResponseBean<PayOrderInfo>> createOpusPay(@JsonField("payType") int payType,
                                                         @JsonField("opusType") int opusType,
                                                         @JsonField("hwOpusId") String hwOpusId,
                                                         @JsonField("hwItemId") String hwItemId,
                                                         @JsonField("token") String token);


    /**
     * 创建蜜豆充值订单
     */
    @ApiName("createMbPay")
    Observable<ResponseBean<PayOrderInfo>> createMbPay(@JsonField("payType") int payType,
                                                       @JsonField("byBumber") int byNumber,
                                                       @JsonField("otherAccount") String otherAccount,
                                                       @JsonField("rechargeForOther") int rechargeForOther);


    /**
     * 创建打赏支付订单
     */
    @ApiName("createOpusAwardPay")
    Observable<ResponseBean<PayOrderInfo>> createOpusAwardPay(@JsonField("spendType") int spendType,
                                                              @JsonField("payType") int payType,
                                                              @JsonField("hwOpusId") String hwOpusId,
                                                              @JsonField("opusId") String opusId,
                                                              @JsonField("opusType") int opusType,
                                                              @JsonField("propertyId") String propertyId,
                                                              @JsonField("propertyNum") int propertyNum);

    /**
     * 查询支付状态
     * @param paymentId 支付单ID
     */
    @ApiName("queryPaymentStatus")
    Observable<ResponseBean<PayStatusInfo>> queryPaymentStatus(@JsonField("paymentId") String paymentId);
}
