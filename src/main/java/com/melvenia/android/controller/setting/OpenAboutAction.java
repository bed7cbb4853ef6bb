package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开关于（业务1048586）
 */
public class OpenAboutAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048586;

    private final BaseActivity activity;

    public OpenAboutAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, SettingAboutActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
