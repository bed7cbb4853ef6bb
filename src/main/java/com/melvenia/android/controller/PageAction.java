/*
 * Base class for actions that send a request by a fixed id through the page's logic and back to
 * its view. Subclasses supply only the id and get the page through activity.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;
import com.brinevik.framwork.SimpleRequest;

/**
 * 第二种页面写法（视图+业务逻辑）中以固定id注册的业务：请求交给页面的业务逻辑，结果交给页面的视图
 * （即SimpleRequest，子类只给出业务id）
 */
public abstract class PageAction extends SimpleRequest {

    protected final BaseActivity activity;

    protected PageAction(BaseActivity activity, int actionId) {
        super(activity, actionId);
        this.activity = activity;
    }
}
