package com.brinevik.framwork;

/**
 * 页面注册的请求：以actionId注册，action发起请求，actionBack接收结果
 */
public interface ActivityRequest<PT, RT> extends ActionCallback<PT, RT> {
}
