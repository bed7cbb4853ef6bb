package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 绑定邮箱：以{邮箱}提交（10111），服务器发出验证邮件，成功后关闭页面
 */
public class EmailBindingView extends AccountFormView {

    /** 绑定邮箱 */
    public static final int ACTION_BIND_EMAIL = 10111;

    private Activity activity;

    public EmailBindingView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected String getFormTitle() {
        return "绑定邮箱";
    }

    @Override
    protected String getAccountHint() {
        return "请输入要绑定的邮箱";
    }

    @Override
    protected boolean isEmailAccount() {
        return true;
    }

    @Override
    protected boolean hasVerifyCode() {
        return false;
    }

    @Override
    protected boolean hasPassword() {
        return false;
    }

    @Override
    protected String getSubmitText() {
        return "绑定";
    }

    @Override
    protected void onGetVerifyCode(String account) {
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(ACTION_BIND_EMAIL, new String[] {account});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != ACTION_BIND_EMAIL) {
            return;
        }
        submitButton.setEnabled(true);
        if (result != null && result.isSuccess()) {
            Toast.makeText(context, "验证邮件已发送，请到邮箱完成绑定", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            showTip(messageOf(result, "邮箱绑定失败"));
        }
    }
}
