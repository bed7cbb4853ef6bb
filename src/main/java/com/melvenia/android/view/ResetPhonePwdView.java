package com.melvenia.android.view;

import android.content.Context;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 通过手机号找回密码：取短信验证码（btn_get_verify {手机号}），以{手机号, 验证码, 新密码}重设（btn_reset_pwd），
 * 成功后结束找回密码（10015）
 */
public class ResetPhonePwdView extends AccountFormView {

    /** 重设完成 */
    public static final int ACTION_RESET_FINISHED = 10015;

    public ResetPhonePwdView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected void initTitleBar() {
        // 标题在找回密码页面的标签上
    }

    @Override
    protected String getFormTitle() {
        return "通过手机号找回";
    }

    @Override
    protected String getAccountHint() {
        return "请输入注册时的手机号";
    }

    @Override
    protected boolean isEmailAccount() {
        return false;
    }

    @Override
    protected boolean hasVerifyCode() {
        return true;
    }

    @Override
    protected boolean hasPassword() {
        return true;
    }

    @Override
    protected String getSubmitText() {
        return "重设密码";
    }

    @Override
    protected void onGetVerifyCode(String account) {
        handleAction(R.id.btn_get_verify, new String[] {account});
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(R.id.btn_reset_pwd, new String[] {account, verifyCode, password});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.btn_get_verify) {
            onVerifyCodeResult(result);
        } else if (actionId == R.id.btn_reset_pwd) {
            submitButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                Toast.makeText(context, "密码已重设，请用新密码登录", Toast.LENGTH_SHORT).show();
                handleAction(ACTION_RESET_FINISHED, new String[] {text(accountEdit)});
            } else {
                showTip(messageOf(result, "重设密码失败"));
            }
        }
    }
}
