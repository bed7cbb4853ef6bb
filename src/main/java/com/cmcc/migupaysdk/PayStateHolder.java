package com.cmcc.migupaysdk;

/**
 * 支付流程的共享状态：服务器地址和最近一次的结果码、结果信息
 */
public final class PayStateHolder {

	/** 支付服务器地址（含路径前缀），每次 ConfirmPay.goToPay 时刷新 */
	public static String baseUrl;
	/** 用户中心服务器地址 */
	public static String urlHost;
	/** 最近一次的结果码 */
	public static String code;
	/** 最近一次的结果信息 */
	public static String message;
	/** 充值结果查询返回的信息 */
	public static String resultMessage;

	private PayStateHolder() {
	}
}
