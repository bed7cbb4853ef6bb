package com.melvenia.android.controller;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 第二种页面写法中在页面上直接完成的业务（打开页面、弹出选择、改本地设置）：以固定id注册，没有请求结果
 */
public abstract class PageCallback implements ActionCallback<Object, Object> {

    protected final BaseActivity activity;
    private final int actionId;

    protected PageCallback(BaseActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
