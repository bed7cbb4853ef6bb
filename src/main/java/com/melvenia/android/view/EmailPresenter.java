package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * 邮箱注册：以{邮箱, 密码}提交（email_register_confirm），成功后提示到邮箱激活并关闭注册页面
 */
public class EmailPresenter extends AccountFormView {

    public EmailPresenter(Context context, ActionDispatcher dispatcher) {
        super(context, dispatcher);
    }

    @Override
    protected void initTitleBar() {
        // 标题在注册页面的标签上
    }

    @Override
    protected String getFormTitle() {
        return "邮箱注册";
    }

    @Override
    protected String getAccountHint() {
        return "请输入邮箱地址";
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
        return true;
    }

    @Override
    protected String getSubmitText() {
        return "注册";
    }

    @Override
    protected void onGetVerifyCode(String account) {
    }

    @Override
    protected void onSubmit(String account, String verifyCode, String password) {
        handleAction(R.id.email_register_confirm, new String[] {account, password});
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        if (actionId != R.id.email_register_confirm) {
            return;
        }
        submitButton.setEnabled(true);
        if (result != null && result.isSuccess()) {
            Toast.makeText(context, "注册成功，请到邮箱激活帐号", Toast.LENGTH_LONG).show();
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            showTip(messageOf(result, "注册失败"));
        }
    }
}
