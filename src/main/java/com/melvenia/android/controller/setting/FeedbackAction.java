package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开意见反馈（业务1048585）
 */
public class FeedbackAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048585;

    private final BaseActivity activity;

    public FeedbackAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
