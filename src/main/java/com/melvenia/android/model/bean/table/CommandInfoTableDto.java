/*
 * A plain holder for one pending command row: row id, action code, serialized params, request
 * type, status and creation time. Only setParams changes its input; every other setter stores the
 * value as given.
 */
package com.melvenia.android.model.bean.table;

/**
 * 待同步指令表的一行：离线时的操作（收藏、书签、下载记录……）先存成指令，
 * 联网后由数据同步服务按 requestType 发给服务器
 */
public class CommandInfoTableDto {

    /** 请求方式：GET */
    public static final int REQUEST_GET = 0;
    /** 请求方式：POST */
    public static final int REQUEST_POST = 1;
    /** 请求方式：发往专门的同步接口 */
    public static final int REQUEST_SPECIAL = -1;

    /**
     * The row id; it stays 0 until setAutoid is called.
     */
    private int autoid;
    /** 指令对应的接口编号 */
    private int action;
    /** 参数，key=value##key=value（action 8、9为请求体原文） */
    private String params = "";
    /**
     * Expected to be one of REQUEST_GET, REQUEST_POST or REQUEST_SPECIAL; the setter stores any
     * int.
     */
    private int requestType;
    /** 状态：0 待执行/失败 */
    private int status;
    private long createTime;

    public int getAutoid() {
        return autoid;
    }

    public void setAutoid(int autoid) {
        this.autoid = autoid;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        // Null is stored as an empty string, so getParams never returns null and callers can split
        // the result directly.
        this.params = params == null ? "" : params;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
