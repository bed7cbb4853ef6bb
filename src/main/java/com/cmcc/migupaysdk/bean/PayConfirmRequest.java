/*
 * Getter and setter holder for a direct payment confirmation request, carrying the order id,
 * action and nav values with a signature and its digest algorithm.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 直接支付确认请求
 */
public class PayConfirmRequest {

	private String action;
	private String digestAlg;
	private String nav;
	private String orderId;
	/**
	 * Stored as given; no signing happens in this class.
	 */
	private String sign;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
