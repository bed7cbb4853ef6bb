/*
 * Getter and setter holder for checking an SMS verification code: the phone number the code went
 * to, the code itself, a nonce and a signature.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 短信验证码校验请求
 */
public class VerifyCodeRequest {

	private String digestAlg;
	private String nonce;
	private String phoneNo;
	/**
	 * Kept as text, so leading zeros in the code survive.
	 */
	private String verifyCode;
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

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
