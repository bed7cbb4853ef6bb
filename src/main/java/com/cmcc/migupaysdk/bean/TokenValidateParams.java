/*
 * Getter and setter holder for a user token validation request. It pairs the user id value with
 * the token, plus a nonce, a signature and its digest algorithm.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 用户令牌校验请求
 */
public class TokenValidateParams {

	private String digestAlg;
	private String nonce;
	private String IDValue;
	/**
	 * Stored as given, with no expiry or format check.
	 */
	private String token;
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
