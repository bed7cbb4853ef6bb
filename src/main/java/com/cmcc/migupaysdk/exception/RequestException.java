/*
 * A checked exception; its three constructors hand any message and underlying cause straight to
 * Exception.
 */
package com.cmcc.migupaysdk.exception;

/**
 * 网络请求发送失败
 */
public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public RequestException() {
		super();
	}

	public RequestException(String message) {
		super(message);
	}

	public RequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
