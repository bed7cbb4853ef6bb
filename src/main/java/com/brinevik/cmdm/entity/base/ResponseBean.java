/*
 * Wraps one API response: code, msg, the typed result and the user-growth list. fastjson
 * annotations map the JSON "data" key, or "result" when reading, onto result. fromCache is kept
 * out of JSON and is set only in code. isSuccess and getShowUserMsg are derived, and serialization
 * skips them.
 */
package com.brinevik.cmdm.entity.base;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 接口响应：code（0 成功）、msg 与业务数据 result。
 * <p>
 * Parses straight from the wire envelope with fastjson (TypeReference<ResponseBean<X>>): the
 * envelope's "data" object becomes result.
 */
public class ResponseBean<T> implements Serializable {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAIL = 1;

    /** 空结果（如缓存未命中）：失败，无数据 */
    public static final ResponseBean NULL = new ResponseBean(CODE_FAIL, "", null);

    /**
     * Defaults to failure, so a response that has no "code" key counts as unsuccessful.
     */
    private int code = CODE_FAIL;
    private String msg = "";
    /**
     * When reading, either a "data" key or a "result" key fills this field.
     */
    @JSONField(name = "data", alternateNames = {"result"})
    private T result;
    private List<TaskPrizeInfo> ugResponseList;
    /**
     * Excluded from JSON in both directions, so only setFromCache can set it; it is false after
     * parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean fromCache;

    public ResponseBean() {
    }

    public ResponseBean(int code, String msg, T result) {
        this.code = code;
        this.msg = msg;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Makes serialization write the value under "data".
     */
    @JSONField(name = "data")
    public T getResult() {
        return result;
    }

    @JSONField(name = "data", alternateNames = {"result"})
    public void setResult(T result) {
        this.result = result;
    }

    public List<TaskPrizeInfo> getUgResponseList() {
        return ugResponseList;
    }

    public void setUgResponseList(List<TaskPrizeInfo> ugResponseList) {
        this.ugResponseList = ugResponseList;
    }

    /** 是否来自本地缓存 */
    @JSONField(serialize = false, deserialize = false)
    public boolean isFromCache() {
        return fromCache;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    @JSONField(serialize = false)
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    /** 用户级提示语 */
    @JSONField(serialize = false)
    public String getShowUserMsg() {
        // Turns a null msg into "", so callers can show it without a null check.
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    @Override
    public String toString() {
        // Prints result through its own toString.
        return "ResponseBean{code=" + code + ", msg='" + msg + "', result=" + result + ", fromCache=" + fromCache + "}";
    }
}
