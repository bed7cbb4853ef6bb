package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 通过邮箱找回密码：以{邮箱}提交（email_reset_pwd），服务器发出重设密码邮件，成功后关闭页面
 */
public class ResetEmailPwdView extends AccountFormView {

    public ResetEmailPwdView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected void initTitleBar() {
        // 标题在找回密码页面的标签上
    }

    @Override
    protected String getFormTitle() {
        return "通过邮箱找回";
    }

    @Override
    protected String getAccountHint() {
        return "请输入注册时的邮箱";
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
        return "发送重设密码邮件";
    }

    @Override
    protected void onGetVerifyCode(String account) {
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(R.id.email_reset_pwd, new String[] {account});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != R.id.email_reset_pwd) {
            return;
        }
        submitButton.setEnabled(true);
        if (result != null && result.isSuccess()) {
            Toast.makeText(context, "重设密码邮件已发送，请查收", Toast.LENGTH_LONG).show();
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            showTip(messageOf(result, "发送失败"));
        }
    }
}
