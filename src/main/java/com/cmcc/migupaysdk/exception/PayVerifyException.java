/*
 * A checked exception that callers must catch or declare; the constructors only forward an
 * optional message and cause to Exception.
 */
package com.cmcc.migupaysdk.exception;

/**
 * 支付信息验签失败
 */
public class PayVerifyException extends Exception {

	private static final long serialVersionUID = 1L;

	public PayVerifyException() {
		super();
	}

	public PayVerifyException(String message) {
		super(message);
	}

	public PayVerifyException(String message, Throwable cause) {
		super(message, cause);
	}
}
