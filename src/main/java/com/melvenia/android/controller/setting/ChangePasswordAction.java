package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.controller.ChangePasswordActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：修改密码（需登录）（业务1048589）
 */
public class ChangePasswordAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048589;

    private final BaseActivity activity;

    public ChangePasswordAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
