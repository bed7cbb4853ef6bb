/*
 * Converts an exception thrown during a request into a failed ActionResult with a negative code
 * and a user-facing message. The checks go from most specific to most general, and anything that
 * is not an IOException is reported as a data error.
 */
package com.melvenia.android.model.exception;

import com.brinevik.framwork.ActionResult;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 把请求中的异常转换成失败的结果：网络超时、连不上、读写失败、数据错误各有结果码和提示
 */
public class ExceptionResultFactory {

    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_NO_NETWORK = -3;
    public static final int CODE_IO = -4;
    public static final int CODE_DATA = -5;

    private ExceptionResultFactory() {
    }

    public static <T> ActionResult<T> fromException(Exception e) {
        // SocketTimeoutException, UnknownHostException and ConnectException are all IOExceptions,
        // so these checks must come before the IOException check or all three would get CODE_IO.
        if (e instanceof SocketTimeoutException) {
            return new ActionResult<T>(CODE_TIMEOUT, "网络连接超时，请稍后再试", null);
        }
        if (e instanceof UnknownHostException || e instanceof java.net.ConnectException) {
            return new ActionResult<T>(CODE_NO_NETWORK, "网络不可用，请检查网络设置", null);
        }
        if (e instanceof IOException) {
            return new ActionResult<T>(CODE_IO, "网络异常，请稍后再试", null);
        }
        // Any other exception, including runtime ones such as parse failures, becomes CODE_DATA.
        return new ActionResult<T>(CODE_DATA, "数据异常，请稍后再试", null);
    }
}
