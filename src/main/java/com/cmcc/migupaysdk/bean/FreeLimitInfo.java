/*
 * Getter and setter holder for a password-free payment limit request. Every field, the flag and
 * the amount included, is a plain String that is not parsed or validated here.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 免密支付额度设置请求
 */
public class FreeLimitInfo {

	private String IDValue;
	private String type;
	/**
	 * A String flag, not a boolean; the values it accepts are decided outside this class.
	 */
	private String isInfinite;
	/**
	 * Amount kept as text; nothing here ties it to isInfinite.
	 */
	private String limitAmount;
	private String digestAlg;
	private String nonce;
	private String sign;

	public String getIDValue() {
		return IDValue;
	}

	public void setIDValue(String IDValue) {
		this.IDValue = IDValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsInfinite() {
		return isInfinite;
	}

	public void setIsInfinite(String isInfinite) {
		this.isInfinite = isInfinite;
	}

	public String getLimitAmount() {
		return limitAmount;
	}

	public void setLimitAmount(String limitAmount) {
		this.limitAmount = limitAmount;
	}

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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
