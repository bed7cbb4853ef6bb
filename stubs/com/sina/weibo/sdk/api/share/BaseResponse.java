// Stand-in for the Sina Weibo Android SDK (com.sina.weibo.sdk), whose old share API no registry
// serves. The answer to a share request: errCode 0 = success, 1 = cancel, 2 = failure.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public int errCode;
    public String errMsg;
    public String transaction;
}
