/*
 * Builds its form in code and then runs a two-step flow. requestCode checks the phone number,
 * starts a countdown on the send button and asks AuthnHelper for a code. resetPassword checks the
 * number, the code and a 6 to 16 character password, then sends the reset. Both steps use the app
 * id and key of the most recent AuthnHelper command. Results come back on the main thread through
 * TokenListener and are shown in the message line, with isSuccess and resultText reading the
 * result JSON.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.util.CountdownButton;
import com.cmcc.util.KeyNameHelper;

import org.json.JSONObject;

/**
 * 找回密码：输入手机号取短信验证码，再凭验证码设置新密码。
 * 启动方可在 INPUT_PHONENUMBER 中预填手机号；重设成功时以 RESULT_OK 返回，并带回手机号
 */
public class FindPasswordActivity extends Activity {

    /**
     * Serves both as the input extra and as the result extra; LoginActivity writes and reads the
     * phone number under this same name.
     */
    public static final String EXTRA_PHONE_NUMBER = "INPUT_PHONENUMBER";
    /** 取验证码的业务类型：找回密码 */
    private static final String BUSI_TYPE_RESET_PASSWORD = "2";

    EditText phoneEdit;
    EditText codeEdit;
    EditText passwordEdit;
    Button sendCodeButton;
    Button confirmButton;
    TextView messageView;
    private AuthnHelper authnHelper;
    /**
     * Replaced on each code request; the latest one is cancelled on a failed send and in
     * onDestroy.
     */
    private CountdownButton countdownButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authnHelper = new AuthnHelper(this);

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("找回密码");
        title.setTextSize(20);
        layout.addView(title);

        phoneEdit = new EditText(this);
        phoneEdit.setHint("请输入手机号码");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        layout.addView(phoneEdit);

        sendCodeButton = new Button(this);
        sendCodeButton.setText("获取验证码");
        layout.addView(sendCodeButton);

        codeEdit = new EditText(this);
        codeEdit.setHint("请输入短信验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(codeEdit);

        passwordEdit = new EditText(this);
        passwordEdit.setHint("请输入新密码（6-16位）");
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordEdit);

        confirmButton = new Button(this);
        confirmButton.setText("确定");
        layout.addView(confirmButton);

        messageView = new TextView(this);
        layout.addView(messageView);
        setContentView(layout);

        // A number handed in by the caller, such as the login page's username field, is only
        // prefilled; it is still checked when submitted.
        String phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    void requestCode() {
        final String phoneNumber = phoneEdit.getText().toString().trim();
        if (!KeyNameHelper.isPhoneNumber(phoneNumber)) {
            showMessage("请输入正确的手机号码");
            return;
        }
        // The countdown starts before the request is sent; if sending fails, the branch below
        // cancels it and restores the button's enabled state and label by hand.
        countdownButton = new CountdownButton(sendCodeButton, "秒后重新获取");
        countdownButton.start();
        // getLastAppId and getLastAppKey may be null if no command has run in this process, in
        // which case newCommand leaves appid and appkey out of the request.
        authnHelper.getVerifyCode(AuthnHelper.getLastAppId(), AuthnHelper.getLastAppKey(), phoneNumber,
                BUSI_TYPE_RESET_PASSWORD, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        if (isSuccess(result)) {
                            showMessage("验证码已发送，请注意查收");
                        } else {
                            countdownButton.cancel();
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText("获取验证码");
                            showMessage(resultText(result, "验证码发送失败"));
                        }
                    }
                });
    }

    void resetPassword() {
        final String phoneNumber = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward the length and
        // are sent as typed.
        String password = passwordEdit.getText().toString();
        if (!KeyNameHelper.isPhoneNumber(phoneNumber)) {
            showMessage("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入短信验证码");
            return;
        }
        // Length counts UTF-16 chars: "abc12" (5) is rejected, while "abc123" (6) and a 16-char
        // password pass.
        if (password.length() < 6 || password.length() > 16) {
            showMessage("密码长度应为6-16位");
            return;
        }
        // Disabled until the result arrives so the reset is not sent twice; the listener
        // re-enables it on success and on failure alike.
        confirmButton.setEnabled(false);
        authnHelper.resetPassword(AuthnHelper.getLastAppId(), AuthnHelper.getLastAppKey(), phoneNumber,
                password, code, new TokenListener() {
                    @Override
                    public void onGetTokenComplete(JSONObject result) {
                        confirmButton.setEnabled(true);
                        if (isSuccess(result)) {
                            Toast.makeText(FindPasswordActivity.this, "密码已重置，请用新密码登录",
                                    Toast.LENGTH_SHORT).show();
                            // The number goes back under the same extra that started the page,
                            // where LoginActivity reads it to prefill the username.
                            setResult(RESULT_OK, getIntent().putExtra(EXTRA_PHONE_NUMBER, phoneNumber));
                            finish();
                        } else {
                            showMessage(resultText(result, "重置密码失败"));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates the button after the activity is gone.
        if (countdownButton != null) {
            countdownButton.cancel();
        }
        super.onDestroy();
    }

    private void showMessage(String message) {
        messageView.setText(message);
    }

    static boolean isSuccess(JSONObject result) {
        // A missing resultCode reads as -1, so a null result or one without a code counts as
        // failure.
        return result != null && result.optInt("resultCode", -1) == AuthnHelper.RESULT_SUCCESS;
    }

    static String resultText(JSONObject result, String fallback) {
        // A missing resultString gives null, and TextUtils.isEmpty turns both null and an empty
        // message into the fallback text.
        String text = result == null ? null : result.optString("resultString", null);
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
