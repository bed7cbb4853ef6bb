/*
 * Base class for actions that finish on the page itself, with no logic request. It holds only the
 * page and the fixed id the action is registered under.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.AbsAction;
import com.brinevik.framwork.BaseActivity;

/**
 * 第二种页面写法中在页面上直接完成的业务（打开页面、弹出选择、改本地设置）：以固定id注册，没有请求结果
 */
public abstract class PageCallback extends AbsAction<Object, Object> {

    protected final BaseActivity activity;

    protected PageCallback(BaseActivity activity, int actionId) {
        super(actionId);
        this.activity = activity;
    }
}
