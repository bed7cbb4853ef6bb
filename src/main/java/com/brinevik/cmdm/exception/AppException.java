/*
 * Base runtime exception of the app. It separates the message for logs from the user-facing
 * detailMessage and carries a public int flag that callers can set. The two shorter constructors
 * use the message as the detail text as well.
 */
package com.brinevik.cmdm.exception;

/**
 * 应用异常基类：message 为异常说明，detailMessage 为给用户看的提示语。
 */
public class AppException extends RuntimeException {

    /** 异常标识，由子类或调用方区分异常来源 */
    public int flag;
    private String detailMessage;

    public AppException(String message) {
        this(message, message, null);
    }

    public AppException(String message, Throwable cause) {
        this(message, message, cause);
    }

    public AppException(String message, String detailMessage, Throwable cause) {
        super(message, cause);
        this.detailMessage = detailMessage;
    }

    /** 用户级提示语 */
    public String getDetailMessage() {
        // Falls back to the log message when no detail text is set, for example after
        // setDetailMessage(null).
        return detailMessage != null ? detailMessage : getMessage();
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }
}
