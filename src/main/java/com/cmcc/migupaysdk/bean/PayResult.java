/*
 * Carries the outcome of a payment and serializes it with toXml into a small XML document. Fields
 * are filled through the full constructor or the setters. toXml then writes nine elements in a
 * fixed order, escaping &, < and > in their text, and adds a sign element only when sign is
 * non-empty.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 支付结果，以 XML 回传给发起支付的界面
 */
public class PayResult {

	private String orderId;
	private String transactionID;
	/** 成功=1 失败=0 取消支付=2 */
	private String orderResult;
	private String code;
	private String message;
	private String otherType;
	private String bizEXT;
	private String totalPrice;
	private String otherPrice;
	private String sign;

	/**
	 * Leaves every field null; toXml then emits an empty element for each of them.
	 */
	public PayResult() {
	}

	/**
	 * The argument order differs from toXml's element order, since orderId comes before
	 * transactionID here, so check positions when calling.
	 */
	public PayResult(String orderId, String transactionID, String orderResult, String code, String message,
			String otherType, String bizEXT, String totalPrice, String otherPrice, String sign) {
		this.orderId = orderId;
		this.transactionID = transactionID;
		this.orderResult = orderResult;
		this.code = code;
		this.message = message;
		this.otherType = otherType;
		this.bizEXT = bizEXT;
		this.totalPrice = totalPrice;
		this.otherPrice = otherPrice;
		this.sign = sign;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
	}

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

	public String getOtherType() {
		return otherType;
	}

	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}

	public String getBizEXT() {
		return bizEXT;
	}

	public void setBizEXT(String bizEXT) {
		this.bizEXT = bizEXT;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(String otherPrice) {
		this.otherPrice = otherPrice;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 结果 XML：&lt;result&gt;&lt;transactionId/&gt;&lt;orderId/&gt;&lt;orderResult/&gt;&lt;code/&gt;&lt;message/&gt;
	 * &lt;otherTpye/&gt;&lt;bizEXT/&gt;&lt;totalPrice/&gt;&lt;otherPrice/&gt;&lt;/result&gt;。
	 * The tag "otherTpye" is spelled as the callers of the SDK read it.
	 */
	public String toXml() {
		// The declaration states UTF-8, so any code that turns the returned String into bytes must
		// use that encoding.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>");
		appendElement(xml, "transactionId", transactionID);
		appendElement(xml, "orderId", orderId);
		appendElement(xml, "orderResult", orderResult);
		appendElement(xml, "code", code);
		appendElement(xml, "message", message);
		appendElement(xml, "otherTpye", otherType);
		appendElement(xml, "bizEXT", bizEXT);
		appendElement(xml, "totalPrice", totalPrice);
		appendElement(xml, "otherPrice", otherPrice);
		// A null or empty sign leaves the element out entirely. The other nine elements always
		// appear, even when they are empty.
		if (sign != null && sign.length() > 0) {
			appendElement(xml, "sign", sign);
		}
		return xml.append("</result>").toString();
	}

	/**
	 * A null value writes an empty element such as <code></code>; quotes are not escaped, because
	 * element text does not require it.
	 */
	private static void appendElement(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>');
		if (value != null) {
			// & is replaced first so that the &lt; and &gt; inserted after it are not escaped a
			// second time; for example a<b&c becomes a&lt;b&amp;c.
			xml.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		xml.append("</").append(name).append('>');
	}
}
