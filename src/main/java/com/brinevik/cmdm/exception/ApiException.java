/*
 * AppException for failed interface calls; both constructors also use the message as the
 * user-facing text.
 */
package com.brinevik.cmdm.exception;

/**
 * 接口调用异常。
 */
public class ApiException extends AppException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
