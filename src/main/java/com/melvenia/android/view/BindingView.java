package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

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

    private Activity activity;

    public BindingView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    @Override
    protected String getFormTitle() {
        return "绑定手机号";
    }

    @Override
    protected String getAccountHint() {
        return "请输入要绑定的手机号";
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
        return false;
    }

    @Override
    protected String getSubmitText() {
        return "绑定";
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
                handleAction(ACTION_BIND_PHONE, new String[] {text(accountEdit), text(verifyCodeView)});
            } else {
                submitButton.setEnabled(true);
                showTip(messageOf(result, "验证码不正确"));
            }
        } else if (actionId == ACTION_BIND_PHONE) {
            submitButton.setEnabled(true);
            if (result != null && result.isSuccess()) {
                Toast.makeText(context, "手机号绑定成功", Toast.LENGTH_SHORT).show();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                showTip(messageOf(result, "手机号绑定失败"));
            }
        }
    }
}
