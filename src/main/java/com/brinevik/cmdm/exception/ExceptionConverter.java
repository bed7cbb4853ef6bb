/*
 * Turns any Throwable into an AppException with a fixed user-facing message, so callers need to
 * handle only one exception type. The order of checks decides the result: existing AppExceptions
 * pass through unchanged, then I/O errors are split by network state and timeouts, then parse
 * errors, and anything else becomes a generic AppException.
 */
package com.brinevik.cmdm.exception;

import com.alibaba.fastjson.JSONException;
import com.brinevik.core.utils.NetworkUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 把任意异常转成 AppException：已是 AppException 的原样返回；没有网络时为 NoNetworkException；
 * IO 类异常为 NetworkException；数据解析异常与其他异常为 AppException。
 */
public class ExceptionConverter {

    public static final String MSG_NO_NETWORK = "网络不可用，请检查网络设置";
    public static final String MSG_NETWORK = "网络异常，请稍后重试";
    public static final String MSG_TIMEOUT = "网络连接超时，请稍后重试";
    public static final String MSG_PARSE = "数据解析错误";
    public static final String MSG_UNKNOWN = "系统异常，请稍后重试";

    public static AppException convert(Throwable throwable) {
        if (throwable instanceof AppException) {
            return (AppException) throwable;
        }
        if (throwable instanceof IOException) {
            // Network state is checked before the exception type, so any IOException while offline
            // becomes a NoNetworkException, even a timeout.
            if (!isNetworkAvailable()) {
                return new NoNetworkException(MSG_NO_NETWORK, throwable);
            }
            // InterruptedIOException includes socket timeouts, which therefore get the timeout
            // message.
            if (throwable instanceof InterruptedIOException) {
                return new NetworkException(MSG_TIMEOUT, throwable);
            }
            if (throwable instanceof UnknownHostException || throwable instanceof ConnectException
                    || throwable instanceof SocketException) {
                return new NetworkException(MSG_NETWORK, throwable);
            }
            return new NetworkException(MSG_NETWORK, throwable);
        }
        // A ClassCastException is treated like a JSON error, since it can arise when parsed data
        // has an unexpected shape.
        if (throwable instanceof JSONException || throwable instanceof ClassCastException) {
            return new AppException(MSG_PARSE, throwable);
        }
        // The original message is kept as the log message while the user sees MSG_UNKNOWN; a null
        // throwable or message gives MSG_UNKNOWN for both.
        return new AppException(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : MSG_UNKNOWN,
                MSG_UNKNOWN, throwable);
    }

    private static boolean isNetworkAvailable() {
        try {
            // If the check throws, the network counts as available, so the exception is classified
            // as a timeout or a network error rather than as no network.
            return NetworkUtils.isNetworkAvailable();
        } catch (Throwable e) {
            // network state unknown (not initialised yet): treated as available
            return true;
        }
    }
}
