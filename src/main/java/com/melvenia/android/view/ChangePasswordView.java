/*
 * Validates a password change form locally and only then sends the old and new passwords to
 * ChangePasswordHandler. Button clicks run check, which returns the first error text or null; on
 * an error the tip view shows it and nothing is sent. The handler's result returns through
 * response: success shows a toast and finishes the Activity, failure shows the server message or a
 * default.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenia.android.controller.ChangePasswordHandler;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.PageController;
import com.brinevik.framwork.TabPageContainer;

/**
 * 修改密码：原密码、新密码（6-16位）和确认，校验后以{原密码, 新密码}交给ChangePasswordHandler，成功后关闭页面
 */
public class ChangePasswordView extends TabPageContainer {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText twicePasswordEdit;
    private TextView errorTipView;

    public ChangePasswordView(Context context, ActionDispatcher dispatcher, PageController controller) {
        super(context, dispatcher, controller);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_modify_password;
    }

    @Override
    protected void setTitle() {
        ((TextView) findViewById(R.id.title)).setText("修改密码");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    protected void findViews() {
        oldPasswordEdit = (EditText) findViewById(R.id.edOldPassword);
        newPasswordEdit = (EditText) findViewById(R.id.edNewPassword);
        twicePasswordEdit = (EditText) findViewById(R.id.edTwicePassword);
        errorTipView = (TextView) findViewById(R.id.err_tip);
    }

    @Override
    protected void setListensers() {
        findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                // The confirmation is read only for comparison and is never sent.
                String error = check(oldPassword, newPassword, twicePasswordEdit.getText().toString());
                if (error != null) {
                    errorTipView.setText(error);
                    errorTipView.setVisibility(View.VISIBLE);
                    return;
                }
                // The tip text is cleared but the view stays visible, so a tip shown earlier
                // becomes blank while the request runs.
                errorTipView.setText("");
                callBack(ChangePasswordHandler.ACTION_ID, new String[] {oldPassword, newPassword});
            }
        });
    }

    /**
     * Static, so it depends only on its arguments. Checks run in order and the first failure wins:
     * with an empty old password and a 3-character new one, only the old-password message is
     * returned.
     */
    static String check(String oldPassword, String newPassword, String twicePassword) {
        if (oldPassword.length() == 0) {
            return "请输入原密码";
        }
        // Both bounds are inclusive and count chars: "12345" fails, "123456" passes, and 17
        // characters fail.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            return "新密码须为6-16位";
        }
        // Compared exactly with no trimming, so a trailing space in one entry makes them differ.
        if (!newPassword.equals(twicePassword)) {
            return "两次输入的新密码不一致";
        }
        return null;
    }

    @Override
    public void response(int action, ActionResult result) {
        // Results for any other action are ignored.
        if (action != ChangePasswordHandler.ACTION_ID) {
            return;
        }
        if (result != null && result.isSuccess()) {
            Toast.makeText(mContext, "密码修改成功", Toast.LENGTH_SHORT).show();
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else {
            // A null result or one with no message shows the default failure text.
            errorTipView.setText(result != null && result.message != null ? result.message : "密码修改失败");
            errorTipView.setVisibility(View.VISIBLE);
        }
    }
}
