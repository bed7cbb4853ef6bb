/*
 * Drives a phone-number account form. The verify-code button dispatches btn_get_verify with the
 * entered number, and submit dispatches the subclass-chosen submitActionId with {number, code,
 * password}. onResult routes each result back by action id, and only a submit result that
 * submitSucceeded accepts reaches onSubmitted.
 */
package com.melvenia.android.view;

import android.content.Context;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 注册/找回密码页面里按手机号办理的标签：取短信验证码（btn_get_verify {手机号}），
 * 以{手机号, 验证码, 密码}提交（submitActionId），成功后交给子类
 */
public abstract class PhoneFormView extends AccountFormView {

    /** 办完（交给页面的10015） */
    public static final int ACTION_FINISHED = 10015;

    /**
     * onResult compares against this id, so the submit request and its result must carry the same
     * value.
     */
    private final int submitActionId;
    private final String failText;

    protected PhoneFormView(Context context, ActionDispatcher dispatcher, String title, String hint, String submitText,
            int submitActionId, String failText) {
        super(context, dispatcher, title, hint, false, true, true, submitText, false);
        this.submitActionId = submitActionId;
        this.failText = failText;
    }

    /** 提交成功后 */
    protected abstract void onSubmitted(String account, String password);

    @Override
    protected void onGetVerifyCode(String account) {
        handleAction(R.id.btn_get_verify, new String[] {account});
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(submitActionId, new String[] {account, verifyCode, password});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId == R.id.btn_get_verify) {
            onVerifyCodeResult(result);
        } else if (actionId == submitActionId && submitSucceeded(result, failText)) {
            // Account and password are read from the fields again when the result arrives, not
            // captured when submit was pressed.
            onSubmitted(text(accountEdit), passwordEdit.getText().toString());
        }
    }
}
