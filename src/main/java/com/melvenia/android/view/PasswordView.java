/*
 * Change-password screen. The confirm button reads the three fields and check returns the first
 * failing rule's message. Only when check returns null is ACTION_MODIFY_PASSWORD sent with {old
 * password, new password}. A successful result finishes the activity with RESULT_OK; a failed one
 * shows the message in the error tip.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 修改密码：输入原密码和两次新密码，校验后以业务10096提交{原密码, 新密码}
 */
public class PasswordView extends BasePresenter {

    /** 修改密码的业务id */
    private static final int ACTION_MODIFY_PASSWORD = 10096;
    /** 密码最短、最长位数 */
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 16;

    /**
     * Used to finish the page and to set its result.
     */
    private Activity activity;
    /** 页面启动时带来的当前密码，没有时为null（不校验原密码） */
    private String password;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText twicePasswordEdit;
    private TextView errorTipView;

    public PasswordView(Context context, ActionDispatcher dispatcher, Activity activity) {
        super(context, dispatcher);
        this.activity = activity;
    }

    /**
     * Must be called before submit for the old-password comparison to apply. null or empty skips
     * that rule.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_modify_password;
    }

    @Override
    protected void initTitleBar() {
        setTitleBar("修改密码", true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected void initViews() {
        oldPasswordEdit = (EditText) findView(R.id.edOldPassword);
        newPasswordEdit = (EditText) findView(R.id.edNewPassword);
        twicePasswordEdit = (EditText) findView(R.id.edTwicePassword);
        errorTipView = (TextView) findView(R.id.err_tip);
        findView(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Fields are not trimmed, so spaces count toward length and equality.
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String twicePassword = twicePasswordEdit.getText().toString();
        String error = check(oldPassword, newPassword, twicePassword);
        if (error != null) {
            errorTipView.setText(error);
            errorTipView.setVisibility(View.VISIBLE);
            return;
        }
        // Hides an error left from an earlier attempt before sending.
        errorTipView.setVisibility(View.GONE);
        handleAction(ACTION_MODIFY_PASSWORD, new String[] {oldPassword, newPassword});
    }

    /**
     * 返回错误提示，全部通过时为null
     */
    String check(String oldPassword, String newPassword, String twicePassword) {
        // Rules run in this order, and the first failure wins. A new password of 5 or 17
        // characters fails the length rule. Old, new and repeat all "abc123" pass the length and
        // match rules but fail the last one, 新密码不能与原密码相同.
        if (oldPassword.length() == 0) {
            return "请输入原密码";
        }
        if (password != null && password.length() > 0 && !password.equals(oldPassword)) {
            return "原密码不正确";
        }
        if (newPassword.length() < MIN_LENGTH || newPassword.length() > MAX_LENGTH) {
            return "新密码须为" + MIN_LENGTH + "-" + MAX_LENGTH + "位";
        }
        if (!newPassword.equals(twicePassword)) {
            return "两次输入的新密码不一致";
        }
        if (newPassword.equals(oldPassword)) {
            return "新密码不能与原密码相同";
        }
        return null;
    }

    @Override
    public void onResult(int actionId, ActionResult<?> result) {
        // Other action ids and a null result are ignored.
        if (actionId != ACTION_MODIFY_PASSWORD || result == null) {
            return;
        }
        if (result.isSuccess()) {
            Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            errorTipView.setText(result.message != null ? result.message : "密码修改失败");
            errorTipView.setVisibility(View.VISIBLE);
        }
    }
}
