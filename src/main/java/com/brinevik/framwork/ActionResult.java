/*
 * Carries one action's outcome: an int code where 0 means success, an optional message and typed
 * data, plus a cache flag and an id. Callers build it through the constructors or the two
 * factories, then test it with isSuccess or isOk.
 */
package com.brinevik.framwork;

/**
 * 业务执行结果：code为0表示成功，message为提示信息，data为结果数据
 */
public class ActionResult<T> {

    /** 成功的结果码 */
    public static final int SUCCESS = 0;

    /**
     * These fields are public and mutable, so code and data can change after construction.
     * isSuccess and isOk read them on every call.
     */
    public int code;
    public String message;
    public T data;
    /** 数据是否来自缓存（ResponseBeanFactory.createResponseBean 的 toCaches） */
    public boolean flag;
    /** 结果对应的标识（如控件id、来源），由调用方自行解释 */
    private int id;

    public ActionResult() {
        this(SUCCESS, null, null);
    }

    public ActionResult(int code, T data) {
        this(code, null, data);
    }

    public ActionResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * 结果码为0、数据为空的默认结果
     */
    public static <T> ActionResult<T> createDefault() {
        return new ActionResult<T>(SUCCESS, null);
    }

    /**
     * 成功（结果码0）或失败（结果码-1）的结果
     */
    public static <T> ActionResult<T> create(T data, boolean success) {
        // Every failure maps to code -1. For example, create(list, false) gives code -1 with the
        // list still attached, so isSuccess and isOk are both false.
        return new ActionResult<T>(success ? SUCCESS : -1, data);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    /**
     * 成功且带有数据
     */
    public boolean isOk() {
        // A success whose data is null is not ok. For example, new ActionResult() gives isSuccess
        // true but isOk false.
        return isSuccess() && data != null;
    }

    public boolean isDataOk() {
        return isOk();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ActionResult[code=" + code + ", message=" + message + ", data=" + data + "]";
    }
}
