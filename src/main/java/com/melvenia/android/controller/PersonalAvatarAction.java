package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.myzone.MyAccountActivity;
import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 个人设置：更换头像（业务-10002），在我的帐号页面拍照或选图
 */
public class PersonalAvatarAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = -10002;

    private final BaseActivity activity;

    public PersonalAvatarAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, MyAccountActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
