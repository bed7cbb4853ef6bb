package com.cmcc.migusso.sdk.common;

import android.content.Context;

/**
 * 第三方登录入口被点击时的回调
 */
public interface ThirdEventListener {

    /**
     * @param eventCode 第三方类型
     * @param context   登录页的 context
     */
    void onCallBack(int eventCode, Context context);
}
