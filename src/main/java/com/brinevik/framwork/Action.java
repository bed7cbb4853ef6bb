package com.brinevik.framwork;

/**
 * 页面业务接口，与ActionCallback相同
 */
public interface Action<PT, RT> extends ActionCallback<PT, RT> {
}
