/*
 * Binds a page to action id -10000 through PageAction and adds no behavior of its own.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：取用户的积分、漫币余额（业务-10000，由页面的业务逻辑执行，结果交给视图）
 */
public class MyZoneRefreshAction extends PageAction {

    public static final int ACTION_ID = -10000;

    public MyZoneRefreshAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
