/*
 * Configures the shared AccountFormView with the bind-email title, hint and button. It submits the
 * entered address alone as action 10111 and on success closes the page with a note to finish
 * binding from the mail.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 绑定邮箱：以{邮箱}提交（10111），服务器发出验证邮件，成功后关闭页面
 */
public class EmailBindingView extends AccountFormView {

    /** 绑定邮箱 */
    public static final int ACTION_BIND_EMAIL = 10111;

    public EmailBindingView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, "绑定邮箱", "请输入要绑定的邮箱", true, false, false, "绑定", true);
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        // The code and password arguments are ignored; only the address is sent.
        handleAction(ACTION_BIND_EMAIL, new String[] {account});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == ACTION_BIND_EMAIL && submitSucceeded(result, "邮箱绑定失败")) {
            finishWith("验证邮件已发送，请到邮箱完成绑定", true);
        }
    }
}
