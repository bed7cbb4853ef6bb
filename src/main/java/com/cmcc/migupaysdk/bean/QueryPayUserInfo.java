/*
 * Serializable holder for a signed request: an identifier value, the name of the digest algorithm,
 * a nonce and the signature, each a String passed through unchanged by its accessors.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

public final class QueryPayUserInfo implements Serializable {

	private String IDValue;
	private String digestAlg;
	private String nonce;
	private String sign;

	public QueryPayUserInfo() {
	}

	public QueryPayUserInfo(String iDValue, String digestAlg, String nonce, String sign) {
		this.IDValue = iDValue;
		this.digestAlg = digestAlg;
		this.nonce = nonce;
		this.sign = sign;
	}

	public final String getIDValue() {
		return IDValue;
	}

	public final void setIDValue(String iDValue) {
		this.IDValue = iDValue;
	}

	public final String getDigestAlg() {
		return digestAlg;
	}

	public final void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public final String getNonce() {
		return nonce;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final String getSign() {
		return sign;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public final String toString() {
		// The printed text includes nonce and sign along with the identifier value.
		return "QueryPayUserInfo [IDValue=" + IDValue + ", digestAlg=" + digestAlg + ", nonce=" + nonce + ", sign=" + sign + "]";
	}

}
