package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 手机号注册：取短信验证码（btn_get_verify {手机号}），以{手机号, 验证码, 密码}注册（btn_register）；
 * 注册成功后以新帐号登录（btn_login {手机号, 密码}），并结束注册（10015）
 */
public class RegisterPhoneView extends AccountFormView {

    /** 注册完成 */
    public static final int ACTION_REGISTER_FINISHED = 10015;

    public RegisterPhoneView(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected void initTitleBar() {
        // 标题在注册页面的标签上
    }

    @Override
    protected String getFormTitle() {
        return "手机号注册";
    }

    @Override
    protected String getAccountHint() {
        return "请输入手机号";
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
        return "注册";
    }

    @Override
    protected void onGetVerifyCode(String account) {
        handleAction(R.id.btn_get_verify, new String[] {account});
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(R.id.btn_register, new String[] {account, verifyCode, password});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.btn_get_verify) {
            onVerifyCodeResult(result);
        } else if (actionId == R.id.btn_register) {
            submitButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                String[] account = {text(accountEdit), passwordEdit.getText().toString()};
                handleAction(R.id.btn_login, account);
                handleAction(ACTION_REGISTER_FINISHED, account);
            } else {
                showTip(messageOf(result, "注册失败"));
            }
        }
    }
}
