package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.controller.AgreementActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开使用协议（版权声明）（业务1048587）
 */
public class CopyrightAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048587;

    private final BaseActivity activity;

    public CopyrightAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
