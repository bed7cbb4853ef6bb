package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/**
 * 取 token 等异步请求的结果回调；JSON 中 resultCode 为 102000 表示成功
 */
public interface TokenListener {

    void onGetTokenComplete(JSONObject result);
}
