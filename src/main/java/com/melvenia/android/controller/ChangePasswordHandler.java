/*
 * Binds a page to action id 10096 through PageAction and adds no behavior of its own.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;

/**
 * 修改密码（业务10096，参数为{原密码, 新密码}，由ChangePasswordLogic执行，结果交给视图）
 */
public class ChangePasswordHandler extends PageAction {

    public static final int ACTION_ID = 10096;

    public ChangePasswordHandler(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
