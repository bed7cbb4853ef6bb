package com.zendarel.sdk.api;

/**
 * desc   : 各接口的结果回调；resultCode 取 PayResult 的 SUCCESS/FAILED/CANCELLED，
 * 状态码取 PayResult.StatusCode
 */
public class CallBack {

    /**
     * 初始化回调
     */
    public interface IInitCallBack {
        void onResult(int resultCode, String releaseType);
    }

    /**
     * 支付策略回调
     */
    public interface IPolicyCallback {
        /**
         * @param verification 验证方式（失败时为错误信息）
         * @param isChanged    策略是否有变化
         */
        void onResult(int resultCode, String resultStatus, String verification, boolean isChanged);
    }

    /**
     * 短信验证码回调
     */
    public interface ISmsCallBack {
        void onResult(int resultCode, String resultStatus, String msg);
    }

    /**
     * 图片验证码回调
     */
    public interface IPicCallBack {
        /**
         * @param pic 图片（Base64）
         */
        void onResult(int resultCode, String resultStatus, String msg, String pic);
    }

    /**
     * 支付结果回调
     */
    public interface IPayCallback {
        void onResult(int resultCode, String resultStatus, String msg);
    }
}
