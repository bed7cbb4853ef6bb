/*
 * Getter and setter holder for a balance query request, carrying the user id value, a nonce and a
 * signature with its digest algorithm.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 余额查询请求
 */
public class BalanceQueryInfo {

	private String digestAlg;
	private String IDValue;
	/**
	 * Nothing here generates the nonce; callers must set it.
	 */
	private String nonce;
	private String sign;

	public String getDigestAlg() {
		return digestAlg;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public String getIDValue() {
		return IDValue;
	}

	public void setIDValue(String IDValue) {
		this.IDValue = IDValue;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
