package com.cmcc.migupaysdk.bean;

/**
 * 账户明细（消费/充值）中的一条记录
 */
public class AccountDetailRecord {

	/** 创建时间 yyyyMMddHHmmss */
	public String createTime;
	/** 咪咕币数量 */
	public String miguPrice;
	/** 订单状态（ 0：支付成功 1：支付失败 2:支付中 3:订单关闭） */
	public String orderResult;
	/** 支付方式 */
	public String payType;
	/** 其他支付方式 */
	public String otherType;
	/** 金额（分） */
	public String totalPrice;
	/** 商品信息 */
	public String producatInfo;
	public String orderId;
	/** 是否显示月份标题，由界面设置 */
	public boolean tag;
}
