/*
 * Code and message pair that describes an error; either constructor may be used, and both fields
 * stay mutable.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 错误信息，以 XML 交给调用方的 ErrorCallback
 */
public class ErrorInfo {

	private String code;
	private String message;

	/**
	 * Leaves both fields null until they are set.
	 */
	public ErrorInfo() {
	}

	public ErrorInfo(String code, String message) {
		this.code = code;
		this.message = message;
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
}
