/*
 * No-argument callback for events such as the user closing the login page.
 */
package com.cmcc.migusso.sdk.common;

/**
 * 无参回调（如用户关闭登录页）
 */
public interface ICallBack {

    void callback();
}
