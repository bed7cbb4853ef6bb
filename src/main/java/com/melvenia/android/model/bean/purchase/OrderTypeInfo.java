/*
 * Describes one way to pay for an order: the spending type, a tip text, a price, a coins tip, a
 * bean count and an active code read from JSON.
 */
package com.melvenia.android.model.bean.purchase;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 订购商品类
 *
 */
public class OrderTypeInfo{
	/**
	 * 消费类型：0-波点; 1-M豆; 2-人民币。
	 */
	@JsonProperty("spending_type")
	public int spendingType;
	
	/**
	 * 消费提示语，例如：支付宝支付，本期29元
	 */
	@JsonProperty("spending_tip")
	public String spendingTip = "";
	
	/**
	 * 此订购商品适用的价格
	 */
	@JsonProperty("price")
	public float price = 0.f;
	
	/**
	 * 商品提示语
	 */
	@JsonProperty("coins_tips")
	public String coinsTips;
	
	/**
	 * mbNum has no default and stays null when mb_num is absent. activeCode below defaults to 0.
	 */
	@JsonProperty("mb_num")
	public String mbNum;
	
	@JsonProperty("active_code")
	public int activeCode = 0;
}
