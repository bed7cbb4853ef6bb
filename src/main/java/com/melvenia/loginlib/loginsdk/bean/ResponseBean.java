/*
 * Generic result wrapper: isSuccess holds a status code (0 success, 2 other, anything else
 * failure) beside a message and a typed result. Two shared instances serve as stock success and
 * failure values.
 */
package com.melvenia.loginlib.loginsdk.bean;

public class ResponseBean<T> {

    public static final int SUCCESS = 0;
    public static final int Fail = 1;
    public static final int Other = 2;

    public int errorCode = 0;
    public String message = "";
    public int isSuccess;
    public T result;

    /**
     * Raw-typed singletons shared by every caller; changing their public fields changes them for
     * all users.
     */
    private static final ResponseBean feaultBean = new ResponseBean(Fail);
    private static final ResponseBean emptyBean = new ResponseBean(SUCCESS);

    public static ResponseBean getEmptyBean() {
        return emptyBean;
    }

    public static ResponseBean getFailBean() {
        return feaultBean;
    }

    private ResponseBean(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public ResponseBean(int isSuccess, T result) {
        this.isSuccess = isSuccess;
        this.result = result;
    }

    public ResponseBean(int isSuccess, String message, T result) {
        this.isSuccess = isSuccess;
        this.result = result;
        this.message = message;
    }

    /**
     * Only 0 counts as success, so copied server codes such as 1 or 3 are failures; a code of 2 is
     * also reported by isOther.
     */
    public boolean isSuccess() {
        return isSuccess == 0;
    }

    public boolean isOther() {
        return isSuccess == 2;
    }
}
