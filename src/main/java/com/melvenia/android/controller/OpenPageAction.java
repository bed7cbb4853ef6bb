/*
 * Starts a fixed activity class from the page whenever its action id fires and ignores the
 * parameter; each instance pairs one id with one page.
 */
package com.melvenia.android.controller;

import android.content.Intent;

import com.brinevik.framwork.BaseActivity;

/**
 * 打开另一个页面的业务
 */
public class OpenPageAction extends PageCallback {

    private final Class<?> page;

    public OpenPageAction(BaseActivity activity, int actionId, Class<?> page) {
        super(activity, actionId);
        this.page = page;
    }

    @Override
    public void action(Object params) {
        activity.startActivity(new Intent(activity, page));
    }
}
