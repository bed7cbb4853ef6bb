/*
 * Holds the server's reply to a payment ask-for request: the result code and message, the order
 * and transaction ids, price and product, the sdkAddr and return URL, and a signed nonce. It
 * implements Serializable, so a whole reply can be written to a stream or a Serializable extra,
 * and every field is a String set through its setter.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 支付请求（ask-for）的应答参数
 */
public class PayAskResponseParams implements Serializable {

	/**
	 * Fixed at 1 so that serialized forms stay readable across builds; change it only when the
	 * fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private String orderId;
	private String transactionId;
	private String totalPrice;
	private String productName;
	/**
	 * OtherPayConfirm's comment names this address as the payString it opens with ACTION_VIEW.
	 */
	private String sdkAddr;
	private String returnUrl;
	private String nonce;
	private String digestAlg;
	private String sign;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public String getSdkAddr() {
		return sdkAddr;
	}

	public void setSdkAddr(String sdkAddr) {
		this.sdkAddr = sdkAddr;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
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
