/*
 * Drives the phone-binding form in two requests. Submitting sends the number and code to 10104 for
 * checking. Only when that check succeeds does onResult send the number and code to 10110 to bind.
 * The verify-code button's result goes to the shared handler, and a successful bind closes the
 * page with a message.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 绑定手机号：取短信验证码（btn_get_verify {手机号}），先校验验证码（10104 {手机号, 验证码}），
 * 通过后绑定（10110 {手机号, 验证码}），成功后关闭页面
 */
public class BindingView extends AccountFormView {

    /** 校验验证码 */
    public static final int ACTION_CHECK_VERIFY_CODE = 10104;
    /** 绑定手机号 */
    public static final int ACTION_BIND_PHONE = 10110;

    public BindingView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher, "绑定手机号", "请输入要绑定的手机号", false, true, false, "绑定", true);
    }

    @Override
    protected void onGetVerifyCode(String account) {
        handleAction(R.id.btn_get_verify, new String[] {account});
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(ACTION_CHECK_VERIFY_CODE, new String[] {account, verifyCode});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.btn_get_verify) {
            onVerifyCodeResult(result);
        } else if (actionId == ACTION_CHECK_VERIFY_CODE) {
            if (result != null && result.isSuccess()) {
                // The bind request reads the number and code from the form fields at this moment,
                // not from the values onSubmit received, so it sends whatever the fields hold when
                // the check returns.
                handleAction(ACTION_BIND_PHONE, new String[] {text(accountEdit), text(verifyCodeView)});
            } else {
                submitSucceeded(result, "验证码不正确");
            }
        } else if (actionId == ACTION_BIND_PHONE && submitSucceeded(result, "手机号绑定失败")) {
            finishWith("手机号绑定成功", true);
        }
    }
}
