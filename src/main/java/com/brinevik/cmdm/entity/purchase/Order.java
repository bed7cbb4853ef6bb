package com.brinevik.cmdm.entity.purchase;

/**
 * @Description: 我的订单
 */
public class Order { 
	
}
