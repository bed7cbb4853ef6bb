/*
 * Opens ModifyBindingActivity from the More page when the bind-phone entry is tapped. The action
 * is bound to MoreView.ACTION_BIND and ignores its parameter, using the More activity itself as
 * the launch context.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.myzone.ModifyBindingActivity;
import com.melvenia.android.view.MoreView;
import com.brinevik.framwork.AbsAction;

/**
 * 点"绑定手机"：打开绑定页面（页面注册时包上登录代理，未登录时先去登录）
 */
public class MoreBindAction extends AbsAction<Object, Object> {

    private final MoreActivity activity;

    public MoreBindAction(MoreActivity activity) {
        super(MoreView.ACTION_BIND);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, ModifyBindingActivity.class));
    }
}
