/*
 * A checked exception, so callers must catch or declare it; each constructor passes its optional
 * message and cause unchanged to Exception.
 */
package com.cmcc.migupaysdk.exception;

/**
 * 支付服务器返回错误
 */
public class PayServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public PayServerException() {
		super();
	}

	public PayServerException(String message) {
		super(message);
	}

	public PayServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
