/*
 * Getter and setter holder for a set-payment-password request. The password travels as a plain
 * String next to the user id value, a nonce and a signature.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 设置支付密码请求
 */
public class SetPasswordInfo {

	private String digestAlg;
	private String nonce;
	private String IDValue;
	/**
	 * Held in memory as given; this class applies no hashing or masking.
	 */
	private String password;
	private String sign;

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getIDValue() {
		return IDValue;
	}

	public void setIDValue(String IDValue) {
		this.IDValue = IDValue;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
