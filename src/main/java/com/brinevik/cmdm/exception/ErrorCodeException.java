/*
 * AppException for a server reply that reports failure; it keeps the server code and any data sent
 * along with it.
 */
package com.brinevik.cmdm.exception;

/**
 * 服务器返回失败（code 不为 0）或数据为空：带响应码、提示语和响应数据。
 */
public class ErrorCodeException extends AppException {

    private final int code;
    private final Object data;

    public ErrorCodeException(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
        // flag copies the server code, so a handler that only sees an AppException can still read
        // the code.
        this.flag = code;
    }

    public int getCode() {
        return code;
    }

    /** 失败时服务器仍可能返回的数据（如重复点赞时的 PraiseBean） */
    public Object getData() {
        return data;
    }
}
