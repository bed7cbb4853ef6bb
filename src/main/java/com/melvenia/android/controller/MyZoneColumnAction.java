/*
 * Binds a page to action id -10001 through PageAction and adds no behavior of its own.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：取功能栏目（MyZone的list）（业务-10001，由页面的业务逻辑执行，结果交给视图）
 */
public class MyZoneColumnAction extends PageAction {

    public static final int ACTION_ID = -10001;

    public MyZoneColumnAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
