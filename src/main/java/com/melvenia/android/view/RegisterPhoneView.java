/*
 * Sets up PhoneFormView with registration labels and the btn_register action. When the form
 * reports success, onSubmitted logs in with the same phone and password, then sends the finished
 * action with that array.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 手机号注册：取短信验证码，以{手机号, 验证码, 密码}注册（btn_register）；
 * 注册成功后以新帐号登录（btn_login {手机号, 密码}），并结束注册（10015）
 */
public class RegisterPhoneView extends PhoneFormView {

    /** 注册完成 */
    public static final int ACTION_REGISTER_FINISHED = ACTION_FINISHED;

    public RegisterPhoneView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "手机号注册", "请输入手机号", "注册", R.id.btn_register, "注册失败");
    }

    @Override
    protected void onSubmitted(String account, String password) {
        String[] login = {account, password};
        // The login is sent before the finished action, and both share one array.
        handleAction(R.id.btn_login, login);
        handleAction(ACTION_REGISTER_FINISHED, login);
    }
}
