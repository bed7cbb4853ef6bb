/*
 * A plain getter/setter bean. flag defaults to false and msg to null until they are set.
 */
package com.miberia.analysis.sdk;

/**
 * 上报结果：是否成功，以及服务器返回或出错的信息
 */
public class MyMessage {

    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
