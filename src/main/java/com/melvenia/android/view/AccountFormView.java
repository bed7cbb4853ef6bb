/*
 * Base for account forms that validates input on the client before handing off to subclass hooks.
 * Constructor flags decide which rows show and whether the account is an email address or a phone
 * number. Each button validates its input, clears or shows the tip, disables itself and calls its
 * hook. The subclass must report back through onVerifyCodeResult or submitSucceeded, or the button
 * stays disabled. A successful code request starts a 60-second timer that relabels the verify
 * button, and release cancels it.
 */
package com.melvenia.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.BasePresenter;

/**
 * 帐号表单（注册、找回密码、绑定手机/邮箱）的共用部分：帐号、短信验证码（获取验证码后倒计时）、
 * 密码和确认密码、提示、提交按钮。子类决定显示哪些行、提交什么业务
 */
public abstract class AccountFormView extends BasePresenter {

    /** 获取验证码后再次获取的等待秒数 */
    public static final int VERIFY_WAIT_SECONDS = 60;
    /** 密码位数 */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;

    protected EditText accountEdit;
    /** 短信验证码输入框（短信自动填写时由页面设置） */
    public EditText verifyCodeView;
    /** 获取验证码按钮（倒计时显示在按钮上） */
    public Button verifyButton;
    protected EditText passwordEdit;
    protected EditText passwordConfirmEdit;
    protected TextView tipView;
    protected Button submitButton;
    /**
     * At most one timer runs; each successful code request replaces it, and release cancels it.
     */
    private CountDownTimer countDown;

    private final String formTitle;
    private final String accountHint;
    private final boolean emailAccount;
    /**
     * Row flags are fixed at construction; the has/is getters read them, and subclasses may
     * override those getters to change layout and checks together.
     */
    private final boolean verifyCode;
    private final boolean password;
    private final String submitText;
    /** 是否有自己的标题栏（放在标签页里时标题在标签上） */
    private final boolean ownTitleBar;

    /**
     * @param formTitle    页面标题
     * @param accountHint  帐号输入框的提示
     * @param emailAccount 帐号是否为邮箱（否则为手机号）
     * @param verifyCode   是否有短信验证码行
     * @param password     是否有密码行（有密码时也有确认密码）
     * @param submitText   提交按钮的文字
     * @param ownTitleBar  是否有自己的标题栏
     */
    protected AccountFormView(Context context, ActionDispatcher dispatcher, String formTitle, String accountHint,
            boolean emailAccount, boolean verifyCode, boolean password, String submitText, boolean ownTitleBar) {
        super(context, dispatcher);
        this.formTitle = formTitle;
        this.accountHint = accountHint;
        this.emailAccount = emailAccount;
        this.verifyCode = verifyCode;
        this.password = password;
        this.submitText = submitText;
        this.ownTitleBar = ownTitleBar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.myzone_account_form;
    }

    protected boolean isEmailAccount() {
        return emailAccount;
    }

    protected boolean hasVerifyCode() {
        return verifyCode;
    }

    protected boolean hasPassword() {
        return password;
    }

    /** 获取验证码：帐号已校验（有验证码行的表单才会调用） */
    protected void onGetVerifyCode(String account) {
    }

    /** 提交：各项已校验 */
    protected abstract void onSubmit(String account, String verifyCode, String password);

    @Override
    protected void initTitleBar() {
        if (!ownTitleBar) {
            return;
        }
        // The title bar is built only for standalone pages; its back control finishes the hosting
        // activity when there is one.
        setTitleBar(formTitle, true, -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    protected void initViews() {
        accountEdit = (EditText) findView(R.id.form_account);
        verifyCodeView = (EditText) findView(R.id.form_verify_code);
        verifyButton = (Button) findView(R.id.btn_get_verify);
        passwordEdit = (EditText) findView(R.id.form_password);
        passwordConfirmEdit = (EditText) findView(R.id.form_password_confirm);
        tipView = (TextView) findView(R.id.form_tip);
        submitButton = (Button) findView(R.id.form_submit);

        accountEdit.setHint(accountHint);
        // Email accounts get a text keyboard with the email variation; phone accounts get the
        // phone keyboard.
        accountEdit.setInputType(isEmailAccount() ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_PHONE);
        // Hidden rows are GONE so they take no space, and check then ignores their empty fields.
        findView(R.id.form_verify_row).setVisibility(hasVerifyCode() ? View.VISIBLE : View.GONE);
        passwordEdit.setVisibility(hasPassword() ? View.VISIBLE : View.GONE);
        passwordConfirmEdit.setVisibility(hasPassword() ? View.VISIBLE : View.GONE);
        submitButton.setText(submitText);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = text(accountEdit);
                String error = checkAccount(account);
                if (error != null) {
                    showTip(error);
                    return;
                }
                showTip("");
                // The button is disabled before the hook so repeated taps can't send several
                // requests; only onVerifyCodeResult or the timer enables it again.
                verifyButton.setEnabled(false);
                onGetVerifyCode(account);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = text(accountEdit);
                String code = text(verifyCodeView);
                // The password is not trimmed, unlike the account and code, so spaces count toward
                // its length.
                String password = passwordEdit.getText().toString();
                String error = check(account, code, password, passwordConfirmEdit.getText().toString());
                if (error != null) {
                    showTip(error);
                    return;
                }
                showTip("");
                // The button stays disabled until the subclass calls submitSucceeded.
                submitButton.setEnabled(false);
                onSubmit(account, code, password);
            }
        });
    }

    protected static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * 帐号的错误提示，正确时为null
     */
    protected String checkAccount(String account) {
        if (isEmailAccount()) {
            return account.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$") ? null : "请输入正确的邮箱地址";
        }
        // Needs exactly 11 digits starting with 1: 12345678901 passes, 2345678901 fails.
        return account.matches("^1\\d{10}$") ? null : "请输入正确的手机号";
    }

    /**
     * 表单的错误提示，全部正确时为null
     */
    protected String check(String account, String code, String password, String confirm) {
        // Checks run in order and the first failure wins, so a bad account hides every other
        // error.
        String error = checkAccount(account);
        if (error != null) {
            return error;
        }
        if (hasVerifyCode() && code.length() == 0) {
            return "请输入短信验证码";
        }
        if (hasPassword()) {
            // Bounds are inclusive: 6 and 16 characters pass, 5 or 17 fail.
            if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
                return "密码须为" + PASSWORD_MIN_LENGTH + "-" + PASSWORD_MAX_LENGTH + "位";
            }
            if (!password.equals(confirm)) {
                return "两次输入的密码不一致";
            }
        }
        return null;
    }

    protected void showTip(String tip) {
        tipView.setText(tip);
    }

    /**
     * 提交的结果：恢复提交按钮；成功返回true，失败时显示原因（没有时为failText）并返回false
     */
    protected boolean submitSucceeded(ActionResult<?> result, String failText) {
        // The button is re-enabled before the result is checked, so it works again after success
        // and failure alike.
        submitButton.setEnabled(true);
        if (result != null && result.isSuccess()) {
            return true;
        }
        showTip(messageOf(result, failText));
        return false;
    }

    /**
     * 提示后关闭页面（ok时带RESULT_OK）
     */
    protected void finishWith(String toast, boolean ok) {
        android.widget.Toast.makeText(context, toast, android.widget.Toast.LENGTH_SHORT).show();
        Activity activity = getActivity();
        if (activity != null) {
            // No result is set when ok is false.
            if (ok) {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
        }
    }

    protected static String messageOf(ActionResult<?> result, String fallback) {
        // A null result, a null message or an empty message all fall back.
        return result != null && result.message != null && result.message.length() > 0 ? result.message : fallback;
    }

    /**
     * 验证码请求的结果：成功时开始倒计时，失败时显示原因并恢复按钮
     */
    protected void onVerifyCodeResult(ActionResult<?> result) {
        if (result != null && result.isSuccess()) {
            showTip("验证码已发送，请查收短信");
            // The button stays disabled here; startCountDown keeps it so until the timer ends.
            startCountDown();
        } else {
            verifyButton.setEnabled(true);
            showTip(messageOf(result, "验证码获取失败"));
        }
    }

    private void startCountDown() {
        // Cancelling first keeps a previous timer from relabelling the button alongside the new
        // one.
        if (countDown != null) {
            countDown.cancel();
        }
        verifyButton.setEnabled(false);
        countDown = new CountDownTimer(VERIFY_WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows 59.
                verifyButton.setText(millisUntilFinished / 1000 + "秒后重试");
            }

            @Override
            public void onFinish() {
                verifyButton.setText("获取验证码");
                verifyButton.setEnabled(true);
            }
        };
        countDown.start();
    }

    @Override
    public void release() {
        if (countDown != null) {
            // Stops the timer so it no longer touches the button once the form is released.
            countDown.cancel();
            countDown = null;
        }
    }
}
