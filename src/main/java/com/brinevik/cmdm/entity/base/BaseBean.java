package com.brinevik.cmdm.entity.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器响应的外层结构（报文信封）：
 * {"code":0,"msg":"执行成功","data":{...},"ugResponseList":[...]}
 * <p>
 * data is kept as JSON text (an object on the wire is read as its JSON text); the caller parses it
 * into the interface's own bean and stores that with setResult.
 */
public class BaseBean<T> implements Serializable {

    /** 成功 */
    public static final int CODE_SUCCESS = 0;
    /** 失败 */
    public static final int CODE_FAIL = 1;
    /** 登录失效，需要重新登录 */
    public static final int CODE_NEED_RELOGIN = -1;

    private int code = CODE_FAIL;
    private String msg = "";
    private String data;
    private List<TaskPrizeInfo> ugResponseList;
    private transient Object result;

    public BaseBean() {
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** data 解析后的业务对象 */
    @SuppressWarnings("unchecked")
    public T getResult() {
        return (T) result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** 用户成长奖励（任务完成、升级等弹窗） */
    public List<TaskPrizeInfo> getUgResponseList() {
        return ugResponseList;
    }

    public void setUgResponseList(List<TaskPrizeInfo> ugResponseList) {
        this.ugResponseList = ugResponseList;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isNeedRelogin() {
        return code == CODE_NEED_RELOGIN;
    }

    /** 用户级提示语 */
    public String getShowUserMsg() {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }
}
