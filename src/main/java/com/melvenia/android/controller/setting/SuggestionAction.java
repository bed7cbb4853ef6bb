package com.melvenia.android.controller.setting;

import android.content.Intent;

import com.brinevik.framwork.ActionCallback;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BaseActivity;

/**
 * 设置：打开帮助（业务1048590）
 */
public class SuggestionAction implements ActionCallback<Object, Object> {

    public static final int ACTION_ID = 1048590;

    private final BaseActivity activity;

    public SuggestionAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getActionId() {
        return ACTION_ID;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, SettingHelpActivity.class));
    }

    @Override
    public void actionBack(ActionResult<Object> result) {
    }
}
