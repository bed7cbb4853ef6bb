package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.controller.LoginActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：第三方帐号登录（业务1048592）
 */
public class ThirdPartyLoginAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048592;

    private final BaseActivity activity;

    public ThirdPartyLoginAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
