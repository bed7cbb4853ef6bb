/*
 * NetworkException for the case where the device has no network at all.
 */
package com.brinevik.cmdm.exception;

/**
 * 没有网络连接。
 */
public class NoNetworkException extends NetworkException {

    public NoNetworkException(String message) {
        super(message);
    }

    public NoNetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
