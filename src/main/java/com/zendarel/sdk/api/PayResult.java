/*
 * Result codes for MiguSdk's callbacks: the int constants come first in each callback, and
 * StatusCode holds the string codes that follow, such as ERROR_VALIDATION for a null argument.
 */
package com.zendarel.sdk.api;

/**
 * desc   : 鉴权计费返回结果类
 */
public class PayResult {

    // 无结果
    public static final int NONE = 0;
    // 成功
    public static final int SUCCESS = 1;
    // 失败
    public static final int FAILED = 2;
    // 取消
    public static final int CANCELLED = 3;

    /**
     * Although this is an inner class, its constants are compile-time constants, so they are read
     * as PayResult.StatusCode.X without any instance.
     */
    public class StatusCode {
        // 自定义成功
        public static final String SUCCESS_SELF = "A00001";
        // 通用成功
        public static final String SUCCESS_COMMON = "0";

        // 参数验证不合法等
        public static final String ERROR_VALIDATION = "CT0002";
        // 网络异常
        public static final String ERROR_NETWORK = "CT0003";
        // 用户取消支付
        public static final String CANCEL_PAY = "CT0004";
        // 业务内部错误
        public static final String ERROR_INTERNAL_SERVER = "CT0005";
        // 无法获取本机号码
        public static final String CANNOT_GETLOCALTEL = "CT0007";
        // 发送短信失败
        public static final String SEND_MSG_FAIL = "CT0008";
    }
}
