/*
 * Configures AccountFormView for email sign-up and sends {email, password} with the
 * email_register_confirm resource id as the action number. On success it closes with a note to
 * activate the account by mail.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 邮箱注册（注册页面的标签）：以{邮箱, 密码}提交（email_register_confirm），成功后提示到邮箱激活并关闭注册页面
 */
public class EmailPresenter extends AccountFormView {

    public EmailPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "邮箱注册", "请输入邮箱地址", true, false, true, "注册", false);
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        // The verify code argument is not sent.
        handleAction(R.id.email_register_confirm, new String[] {account, password});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.email_register_confirm && submitSucceeded(result, "注册失败")) {
            finishWith("注册成功，请到邮箱激活帐号", true);
        }
    }
}
