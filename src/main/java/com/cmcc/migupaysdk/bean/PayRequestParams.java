/*
 * Holds the payment parameters a caller supplies: app and transaction ids, price, product name and
 * description, extension fields, user identity, and a signed nonce. It implements Serializable so
 * that the whole request can be written to a stream or an extra, and it does no parsing or
 * validation of its own.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 调用方传入的支付参数（payRequestXml）
 */
public class PayRequestParams implements Serializable {

	/**
	 * Pinned at 1 so that instances written by one build still deserialize in another; change it
	 * only on an incompatible field change.
	 */
	private static final long serialVersionUID = 1L;

	private String appId;
	private String transactionId;
	/**
	 * Kept as text; no numeric range or unit is checked here.
	 */
	private String totalPrice;
	private String productName;
	private String productDesc;
	private String bizEXT;
	private String idEXT;
	/**
	 * A String flag rather than a boolean; the code that reads it decides what it means.
	 */
	private String isPhonePayNeeded;
	private String passId;
	private String accountName;
	private String nonce;
	private String digestAlg;
	/**
	 * Stored as given; this class neither builds nor verifies the signature.
	 */
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getBizEXT() {
		return bizEXT;
	}

	public void setBizEXT(String bizEXT) {
		this.bizEXT = bizEXT;
	}

	public String getIdEXT() {
		return idEXT;
	}

	public void setIdEXT(String idEXT) {
		this.idEXT = idEXT;
	}

	public String getIsPhonePayNeeded() {
		return isPhonePayNeeded;
	}

	public void setIsPhonePayNeeded(String isPhonePayNeeded) {
		this.isPhonePayNeeded = isPhonePayNeeded;
	}

	public String getPassId() {
		return passId;
	}

	public void setPassId(String passId) {
		this.passId = passId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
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
