package com.zenvira.android;

/**
 * 应用传给 MessageSender 的回调类型；MessageSender 只接收它，不回调任何方法
 */
public interface MobileAgentVOIPCallBack {
}
