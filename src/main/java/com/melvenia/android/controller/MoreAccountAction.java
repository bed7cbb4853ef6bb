/*
 * Opens MyAccountActivity from the More page when the account area is tapped. The action is bound
 * to MoreView.ACTION_ACCOUNT and ignores its parameter, using the More activity itself as the
 * launch context.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.melvenia.android.controller.myzone.MyAccountActivity;
import com.melvenia.android.view.MoreView;
import com.brinevik.framwork.AbsAction;

/**
 * 点"更多"上面的用户信息：打开我的账户（页面注册时包上登录代理，未登录时先去登录）
 */
public class MoreAccountAction extends AbsAction<Object, Object> {

    private final MoreActivity activity;

    public MoreAccountAction(MoreActivity activity) {
        super(MoreView.ACTION_ACCOUNT);
        this.activity = activity;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, MyAccountActivity.class));
    }
}
