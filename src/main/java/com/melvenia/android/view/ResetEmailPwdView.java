/*
 * Sets up AccountFormView for a single email field with a send button. onSubmit sends only the
 * email; onResult closes the page with a notice once submitSucceeded accepts the email_reset_pwd
 * result.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 通过邮箱找回密码（找回密码页面的标签）：以{邮箱}提交（email_reset_pwd），服务器发出重设密码邮件，成功后关闭页面
 */
public class ResetEmailPwdView extends AccountFormView {

    public ResetEmailPwdView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher, "通过邮箱找回", "请输入注册时的邮箱", true, false, false, "发送重设密码邮件", false);
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        // The verify code and password arguments are ignored.
        handleAction(R.id.email_reset_pwd, new String[] {account});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.email_reset_pwd && submitSucceeded(result, "发送失败")) {
            finishWith("重设密码邮件已发送，请查收", false);
        }
    }
}
