/*
 * Adds nothing of its own: it hands context, dispatcher and activity to MyCartoonPresenter and
 * inherits that behaviour unchanged.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;

/**
 * 我的漫客（旧主题）：用户信息和功能列表
 */
public class DefaultPresenter extends MyCartoonPresenter {

    public DefaultPresenter(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, activity);
    }
}
