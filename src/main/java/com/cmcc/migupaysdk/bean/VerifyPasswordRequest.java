/*
 * Getter and setter holder for a payment password check request, pairing the password with the
 * pass id plus a nonce, a signature and its digest algorithm.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 支付密码校验请求
 */
public class VerifyPasswordRequest {

	/**
	 * Held as given; this class applies no hashing or masking.
	 */
	private String password;
	private String passid;
	private String nonce;
	private String digestAlg;
	private String sign;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassid() {
		return passid;
	}

	public void setPassid(String passid) {
		this.passid = passid;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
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
