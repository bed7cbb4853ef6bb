/*
 * Plain getter and setter holder for a coin top-up confirmation request; every field is a String
 * that stays null until its setter is called.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 咪咕币充值确认请求
 */
public class AcctbalanceOrderParams {

	private String nav;
	private String action;
	private String orderId;
	/**
	 * Kept as text, so no numeric range or unit is enforced here.
	 */
	private String amount;
	private String passid;
	private String digestAlg;
	/**
	 * Stored exactly as given; this class neither computes nor checks the signature.
	 */
	private String sign;

	public String getNav() {
		return nav;
	}

	public void setNav(String nav) {
		this.nav = nav;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPassid() {
		return passid;
	}

	public void setPassid(String passid) {
		this.passid = passid;
	}

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
