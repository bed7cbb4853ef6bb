/*
 * Getter and setter holder for a request that asks for an SMS verification code, carrying the
 * phone number, a nonce and a signature with its digest algorithm.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 发送短信验证码请求
 */
public class SmsRequest {

	private String nonce;
	/**
	 * No format check is made here.
	 */
	private String phoneNo;
	private String digestAlg;
	private String sign;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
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
