package com.cmcc.migusso.sdk.common;

import org.json.JSONObject;

/**
 * 取得登录 token 后由调用方完成业务登录
 */
public interface TokenProcess {

    /**
     * 用 token 登录业务方，返回的 JSON 中 result 为 true 表示成功
     */
    JSONObject parseToken(String token);

    /**
     * parseToken 完成后在主线程回调
     */
    void afterLogin(JSONObject result);
}
