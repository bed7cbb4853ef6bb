package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
 * 支付下发订单号实体.
 * 
 */
public class PayOrderInfo extends BaseBean {

	/**
	 * 获取支付txid
	 */
	@JsonProperty("payment_id")
	public String paymentId = "";
	
	/**
	 * 专用于跳转到 sdk参数
	 */
	@JsonProperty("pay_info")
	public String payInfo = "";


	/**
	 * 专门返回给migu使用的字段
	 */
	@JsonProperty("migupay_url")
	public String migupayUrl = "";
}
