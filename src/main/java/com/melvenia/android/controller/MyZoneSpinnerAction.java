/*
 * Binds a page to action id -10003 through PageAction and adds no behavior of its own.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;

/**
 * 我的空间：下拉框切换统计的频道，参数为频道id，重新取功能栏目（业务-10003，由页面的业务逻辑执行，结果交给视图）
 */
public class MyZoneSpinnerAction extends PageAction {

    public static final int ACTION_ID = -10003;

    public MyZoneSpinnerAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
