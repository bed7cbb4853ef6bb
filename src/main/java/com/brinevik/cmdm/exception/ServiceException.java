/*
 * AppException for failures in business processing that are not network or server-code errors.
 */
package com.brinevik.cmdm.exception;

/**
 * 业务处理异常（如升级下载失败的原因）。
 */
public class ServiceException extends AppException {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
