/*
 * Runs the login screen: it collects an account (a mobile number or an email) and a password,
 * checks them locally, and passes valid input to the LoginProxy singleton to log in. It also
 * offers quick login, third-party login buttons, registration and password reset. The base-class
 * hooks do the setup: initComponent binds the views, initData fills in saved credentials and
 * registers a finish listener with LoginProxy, and setListener wires every input and button
 * handler. The login button's enabled state is recomputed from both fields on each text change. A
 * field error shows as red text, an error icon and a shaking tip line. The static email tip is
 * read on every resume and is cleared, along with the finish listener, in onDestroy.
 */
package com.melvenia.loginlib.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.iface.ActivityFinishListener;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.loginsdk.util.AESUtils;
import com.melvenia.loginlib.loginsdk.util.UserData;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;
import com.melvenia.loginlib.ui.changepswd.ResetPswdActivity;
import com.melvenia.loginlib.ui.register.RegisterActivity;
import com.brinevik.core.utils.DeviceHelp;
import com.brinevik.component.uikit.dialog.DialogBuilder;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.utils.StringHelp;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

/**
 * 类描述：登陆类
 */
public class LoginActivity extends BaseFragmentActivity {
    /**
     * Static, so other code can set it before this screen resumes. onResume renders it as HTML
     * with clickable links, and onDestroy resets it to empty, which hides the tip on later resumes
     * unless it is set again.
     */
    public static String mEmailTips; // 邮箱提示（HTML，可含链接）
    private EditText mAccountEditText;
    private EditText mPasswordEditText;
    /**
     * Container for quick login; showQuickLoginIfNeed sets its visibility once, during initData.
     */
    private LinearLayout mQucikLoginButton;
    private Button mLoginButton;
    private TextView mErrorTip;
    /**
     * Loaded in initData and replayed by showErrTip each time an error is shown.
     */
    private Animation mShakeAnimation;
    private TextView mEmailTipsTextView;
    /**
     * Built lazily on first use and reused afterwards, so its three button handlers are attached
     * only once.
     */
    private AlertDialog mQuickLoginAlertDialog;

    @Override
    protected void onBeforeInit(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setTitleBarVisibility(false);
        setShowFinishAnim(true);

        mAccountEditText = (EditText) findViewById(R.id.accountEditText);
        mPasswordEditText = (EditText) findViewById(R.id.passwordEditText);
        mQucikLoginButton = (LinearLayout) findViewById(R.id.qucikLoginButton);
        mErrorTip = (TextView) findViewById(R.id.errorTip);
        mLoginButton = (Button) findViewById(R.id.loginButton);
        mEmailTipsTextView = (TextView) findViewById(R.id.emailTipsTextView);
    }

    @Override
    public void initData() {
        showQuickLoginIfNeed();
        cleanErrTip();
        // Registers mListener so LoginProxy can close this screen. onDestroy clears the
        // registration, and onFinish drops the field.
        LoginProxy.getInstance().setActivityFinishListener(mListener);
        setPhoneAndPasswordIfHave();
        mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_input_error_shake);
        // Runs after the fields are filled in, so a restored account and password leave the button
        // enabled from the start instead of waiting for the first text change.
        changeLoginBtnEnableStatus();
    }

    // 运营商类型为 1 时显示极速登录
    private void showQuickLoginIfNeed() {
        // Only operator type 1 shows the quick login button; every other value hides it with GONE,
        // so it takes no layout space.
        if (DeviceHelp.getMobileOperatorType(this) == 1) {
            mQucikLoginButton.setVisibility(View.VISIBLE);
        } else {
            mQucikLoginButton.setVisibility(View.GONE);
        }
    }

    // 设置本地存在的账号、密码
    private void setPhoneAndPasswordIfHave() {
        // Both stored values are decrypted with the same key from EncryptManager. A field is
        // filled only when its decrypted text is non-empty, so absent data leaves that field as
        // the layout defines it.
        String aesPhone = EncryptManager.getUserKey();
        String phone = AESUtils.decrypt(aesPhone, LoginManager.getPhoneNumber(this));
        String password = AESUtils.decrypt(EncryptManager.getUserKey(), LoginManager.getPassword(this));
        if (!TextUtils.isEmpty(phone)) {
            mAccountEditText.setText(phone);
        }
        if (!TextUtils.isEmpty(password)) {
            mPasswordEditText.setText(password);
        }
    }

    /**
     * 监听输入框是否为空，控制登录按钮
     */
    private void changeLoginBtnEnableStatus() {
        // Uses the raw text without trimming, so a field holding only spaces still enables the
        // button. The click handler then trims it and reports the field as empty.
        String accountEditTextStr = mAccountEditText.getText().toString();
        String passwordEditTextStr = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(accountEditTextStr) || TextUtils.isEmpty(passwordEditTextStr)) {
            mLoginButton.setEnabled(false);
        } else {
            mLoginButton.setEnabled(true);
        }
    }

    @Override
    public void setListener() {
        //监听输入，变更登录按钮状态
        mAccountEditText.addTextChangedListener(mTextWatcher);
        // One shared watcher serves both fields, so an edit in either one re-evaluates the button
        // using both values.
        mPasswordEditText.addTextChangedListener(mTextWatcher);

        //监听键盘，并进行跳转
        mAccountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME next action on the account field is consumed, by moving focus to
                // the password field. Other actions return false so the default handling still
                // runs.
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mPasswordEditText.requestFocus();
                        handled = true;
                        break;
                    default:
                        break;
                }
                return handled;
            }
        });


        //监听焦点
        mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String account = mAccountEditText.getText().toString();
                // Gaining focus clears only this field's error styling. The shared tip line stays
                // visible until a later check passes and calls cleanErrTip.
                if (b) {//获焦时错误恢复为正常
                    setEditErr(mAccountEditText, false);
                } else {//失去焦点时输入值得校验
                    if (TextUtils.isEmpty(account)) {
                        setEditErr(mAccountEditText, true);
                        showErrTip(R.string.account_can_not_null);
                    } else {
                        // The account is valid if it passes either the mobile check or the email
                        // check. A value that passes neither marks the field and shows
                        // account_or_password_error.
                        if (!LoginManager.checkMobileNumer(account) && !LoginManager.checkEmailAddress(account)) {
                            setEditErr(mAccountEditText, true);
                            showErrTip(R.string.account_or_password_error);
                        } else {
                            setEditErr(mAccountEditText, false);
                            cleanErrTip();
                            changeLoginBtnEnableStatus();
                        }
                    }
                }
            }
        });

        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String edit = mPasswordEditText.getText().toString();
                if (b) {//获焦时错误恢复为正常
                    setEditErr(mPasswordEditText, false);
                } else {//失去焦点时输入值得校验
                    if (TextUtils.isEmpty(edit)) {
                        setEditErr(mPasswordEditText, true);
                        showErrTip(R.string.password_can_not_null);
                    } else {
                        //检测密码是否合法
                        if (!LoginManager.checkPassWordIsEffective(edit)) {
                            setEditErr(mPasswordEditText, true);
                            showErrTip(R.string.pswd_has_illegal_char);
                        } else if (edit.length() < 6) {
                            setEditErr(mPasswordEditText, true);
                            showErrTip(R.string.pswd_least_six);
                        } else {
                            setEditErr(mPasswordEditText, false);
                            cleanErrTip();
                            changeLoginBtnEnableStatus();
                        }
                    }
                }
            }
        });

        //监听登录按钮
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed here, unlike in the enable check and the focus checks,
                // so surrounding spaces are neither validated nor sent to LoginProxy.
                String account = mAccountEditText.getText().toString().trim();
                String password = mPasswordEditText.getText().toString().trim();
                // When both fields are empty, only the account error is shown, because the account
                // branch is tested first and returns.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    if (TextUtils.isEmpty(account)) {
                        setEditErr(mAccountEditText, true);
                        showErrTip(R.string.account_can_not_null);
                        return;
                    } else if (TextUtils.isEmpty(password)) {
                        setEditErr(mPasswordEditText, true);
                        showErrTip(R.string.password_can_not_null);
                        return;
                    }
                }
                // Applies the same order as the focus handlers: account format, then password
                // characters, then password length. The first failure marks one field, shows its
                // tip and returns.
                if (!LoginManager.checkMobileNumer(account) && !LoginManager.checkEmailAddress(account)) {

                    setEditErr(mAccountEditText, true);
                    showErrTip(R.string.account_or_password_error);
                    return;
                } else if (!LoginManager.checkPassWordIsEffective(password)) {
                    setEditErr(mPasswordEditText, true);
                    showErrTip(R.string.pswd_has_illegal_char);
                    return;
                } else if (password.length() < 6) {
                    setEditErr(mPasswordEditText, true);
                    showErrTip(R.string.pswd_least_six);
                    return;
                } else {
                    //检测合格
                    setEditErr(mAccountEditText, false);
                    setEditErr(mPasswordEditText, false);
                    cleanErrTip();
                    // Reached only when every check passes. The screen stays open here; it closes
                    // through mListener, the back paths, or a registration result.
                    LoginProxy.getInstance().loginWithUserAndPassword(getContext(), account, password, false);
                }

            }
        });

        mQucikLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the stored flag is off, quick login starts at once; otherwise the
                // confirmation dialog decides.
                if (!UserData.getIsShowQuickLoginDialog()) {
                    LoginProxy.getInstance().loginWithQuickLogin(getContext(), false);
                } else {
                    showQuickLoginAlertDialog();
                }
            }
        });

        //注册按钮
        findViewById(R.id.RegisteButtonr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToRegisterActivity();
            }
        });

        //重置密码
        findViewById(R.id.getPasswordButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToResetPswdActivity();
            }
        });

        //qq登录
        findViewById(R.id.qqLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each third-party button passes its own code (1, 2 or 3) to LoginProxy and
                // finishes this screen at once, without waiting for a result.
                LoginProxy.getInstance().loginForThird(1);
                finish();
                ToastUtils.showShort("QQ登录准备中...");
            }
        });

        //微信登录
        findViewById(R.id.wechatLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxy.getInstance().loginForThird(2);
                finish();
                ToastUtils.showShort("微信登录准备中...");
            }
        });

        //微博登录
        findViewById(R.id.sinaLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginProxy.getInstance().loginForThird(3);
                finish();
                ToastUtils.showShort("新浪微博登录准备中...");
            }
        });

        //返回
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the system back key both call loginCancel before finishing,
                // so LoginProxy is told the screen was left without a login.
                LoginProxy.getInstance().loginCancel();
                finish();
            }
        });
    }


    /**
     * Only afterTextChanged does work; the other two callbacks are required by the TextWatcher
     * interface.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            changeLoginBtnEnableStatus();
        }
    };

    /**
     * 显示极速登录提示框
     */
    private void showQuickLoginAlertDialog() {
        if (mQuickLoginAlertDialog == null) {
            // The positive and neutral buttons both start quick login. The neutral button also
            // sets the stored flag to false, so later taps on the quick login button skip this
            // dialog. The negative button only dismisses.
            mQuickLoginAlertDialog = DialogBuilder.with(this)
                    .setTitle(R.string.quick_login_dialog_title)
                    .setMessage(R.string.quick_login_dialog_content)
                    .setPositiveButton(R.string.quick_login_dialog_sure, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View contentView, AlertDialog dialog) {
                            LoginProxy.getInstance().loginWithQuickLogin(getContext(), false);
                            dismissQuickLoginAlertDialog();
                        }
                    })
                    .setNeutralButton(R.string.quick_login_dialog_neutral, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View contentView, AlertDialog dialog) {
                            LoginProxy.getInstance().loginWithQuickLogin(getContext(), false);
                            //以后不再提示
                            UserData.setIsShowQuickLoginDialog(false);
                            dismissQuickLoginAlertDialog();
                        }
                    })
                    .setNegativeButton(R.string.quick_login_dialog_cancel, new DialogBuilder.DialogButtonListener() {
                        @Override
                        public void onClick(View contentView, AlertDialog dialog) {
                            dismissQuickLoginAlertDialog();
                        }
                    }).build(false, true);
        }
        // Any exception from showing the dialog is printed and swallowed, so a failed display does
        // not crash the screen. The isShowing check prevents a second show while the dialog is
        // already visible.
        try {
            if (!mQuickLoginAlertDialog.isShowing()) {
                mQuickLoginAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏极速登录提示框
    private void dismissQuickLoginAlertDialog() {
        try {
            // The null check covers a dismiss call made before the dialog was ever built.
            if (mQuickLoginAlertDialog != null && mQuickLoginAlertDialog.isShowing()) {
                mQuickLoginAlertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a tip set while another screen was in front appears on
        // return. A null or empty value hides the view.
        if (!TextUtils.isEmpty(LoginActivity.mEmailTips)) {
            mEmailTipsTextView.setVisibility(View.VISIBLE);
            mEmailTipsTextView.setText(StringHelp.fromHtml(LoginActivity.mEmailTips));
            mEmailTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());// 让超链接起作用
        } else {
            mEmailTipsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到注册界面
     */
    private void jumpToRegisterActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        String phone = mAccountEditText.getText().toString();
        Bundle bundle = new Bundle();
        // Passes the current account text, or an empty string, under the key account inside the
        // bundle extra requestBundle, so the next screen can start with the same account.
        bundle.putString("account", TextUtils.isEmpty(phone) ? "" : phone);
        intent.putExtra("requestBundle", bundle);
        // Request code 10 is matched in onActivityResult. Password reset below uses start_Activity
        // and expects no result.
        start_ActivityForResult(intent, 10);
    }

    /**
     * 跳转到重置密码界面
     */
    private void jumpToResetPswdActivity() {
        Intent intent = new Intent(this, ResetPswdActivity.class);
        String phone = mAccountEditText.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("account", TextUtils.isEmpty(phone) ? "" : phone);
        intent.putExtra("requestBundle", bundle);
        // Unlike registration, password reset never closes this screen, so the user comes back to
        // the login form afterwards.
        start_Activity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PrintLog.d("jdoe", "onActivityResultLogin");
        super.onActivityResult(requestCode, resultCode, data);
        // 注册
        if (requestCode == 10) {
            if (resultCode == 11) {
                PrintLog.d("rroe", "注册成功");
                finish();
            }
            if (resultCode == 12) {
                PrintLog.d("rroe", "注册取消");
            }
        }
    }

    /**
     * 此方法会显示错误的提示文字
     *
     * @param errTipId
     */
    private void showErrTip(int errTipId) {
        // The text comes from a resource id, and the shake animation replays on every call, even
        // when the same message is already shown.
        mErrorTip.setText(errTipId);
        mErrorTip.setVisibility(View.VISIBLE);
        mErrorTip.startAnimation(mShakeAnimation);
    }

    private void cleanErrTip() {
        // INVISIBLE keeps the tip's layout space, unlike GONE, so the form does not jump when
        // errors appear and disappear.
        mErrorTip.setVisibility(View.INVISIBLE);
    }

    private void setEditErr(EditText editText, boolean bool) {
        // true sets red text and an error icon in the right-hand drawable slot. false restores the
        // frame_color_5a5a5a text color and removes all compound drawables, including any set by
        // the layout.
        if (bool) {
            editText.setTextColor(getContext().getResources().getColor(R.color.frame_color_ff0000));
            Drawable mErrorDrawable = getResources().getDrawable(R.drawable.status_error);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, mErrorDrawable, null);
        } else {
            editText.setTextColor(getContext().getResources().getColor(R.color.frame_color_5a5a5a));
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Same path as the back button: LoginProxy is told the login was cancelled before the
        // screen closes.
        LoginProxy.getInstance().loginCancel();
        finish();
    }

    //登录完成的监听
    private ActivityFinishListener mListener = new ActivityFinishListener() {
        @Override
        public void onFinish() {
            // Closes the screen and drops the field's reference. onDestroy then unregisters the
            // listener from LoginProxy.
            finish();
            mListener = null;
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so LoginProxy stops holding this screen's listener.
        // mEmailTips is reset so a later login screen starts with no tip unless it is set again.
        LoginProxy.getInstance().setActivityFinishListener(null);
        mEmailTips = "";
        super.onDestroy();
    }
}
