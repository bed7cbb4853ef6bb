/*
 * Sets up PhoneFormView for password reset through btn_reset_pwd. When the form reports success,
 * onSubmitted shows a toast and sends the finished action carrying only the phone number, not the
 * new password.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;

/**
 * 通过手机号找回密码：取短信验证码，以{手机号, 验证码, 新密码}重设（btn_reset_pwd），成功后结束找回密码（10015）
 */
public class ResetPhonePwdView extends PhoneFormView {

    /** 重设完成 */
    public static final int ACTION_RESET_FINISHED = ACTION_FINISHED;

    public ResetPhonePwdView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "通过手机号找回", "请输入注册时的手机号", "重设密码", R.id.btn_reset_pwd, "重设密码失败");
    }

    @Override
    protected void onSubmitted(String account, String password) {
        Toast.makeText(context, "密码已重设，请用新密码登录", Toast.LENGTH_SHORT).show();
        handleAction(ACTION_RESET_FINISHED, new String[] {account});
    }
}
