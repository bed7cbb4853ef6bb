package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：绑定手机号（需登录）（业务1048591）
 */
public class BindPhoneAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048591;

    private final BaseActivity activity;

    public BindPhoneAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, ModifyBindingActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
