/*
 * Action for saving the profile, with id -10004. As a PageAction it sends {nickname, gender,
 * signature} to the page's logic, and the result goes to the view.
 */
package com.melvenia.android.controller;

import com.brinevik.framwork.BaseActivity;

/**
 * 个人设置：保存资料（业务-10004，参数为{昵称, 性别, 签名}，由PersonalSettingsLogic执行）
 */
public class PersonalSaveAction extends PageAction {

    public static final int ACTION_ID = -10004;

    public PersonalSaveAction(BaseActivity activity) {
        super(activity, ACTION_ID);
    }
}
