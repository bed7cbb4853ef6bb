/*
 * AppException for network failures; it is the parent of NoNetworkException.
 */
package com.brinevik.cmdm.exception;

/**
 * 网络异常：连接失败、超时、HTTP 错误等。
 */
public class NetworkException extends AppException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
