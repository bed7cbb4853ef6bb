/*
 * Lets the user change their password using three fields: current password, new password and
 * confirmation. Each field is checked when it loses focus, and all three are checked again in a
 * fixed order when Submit is tapped. A passing submit encrypts the old and new passwords with the
 * user key on a background thread and sends them through the settings API. The shared submitting
 * flag blocks repeat taps until that request reports back, and success closes the screen. Field
 * positions 0, 1 and 2 stand for the old, new and confirm fields wherever setFieldError is called.
 */
package com.brinevik.cmdm.ui.my.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.loginsdk.util.RegisterUtil;
import com.brinevik.android.R;
import com.brinevik.cmdm.apiservice.my.setting.SettingApiService;
import com.brinevik.cmdm.entity.base.ResponseBean;
import com.brinevik.cmdm.exception.AppException;
import com.brinevik.cmdm.net.ApiServiceManager;
import com.brinevik.cmdm.ui.base.activity.BaseFragmentActivity;
import com.brinevik.cmdm.util.callback.ProgressSubscriber;
import com.brinevik.core.security.AESUtils;
import com.brinevik.core.thread.ExecutorServiceHelp;
import com.brinevik.core.utils.ToastUtils;
import com.brinevik.encryptlib.EncryptManager;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseFragmentActivity {

    private EditText oldPasswordEdit = null;
    private EditText newPasswordEdit = null;
    private EditText twicePasswordEdit = null;
    private Button submitButton = null;
    /**
     * Used only to dismiss the soft keyboard just before a submit starts.
     */
    private InputMethodManager inputMethodManager = null;
    /**
     * Created in onViewsReady and read later from the background submit task, so it must be set
     * before any submit can run.
     */
    private SettingApiService apiService;
    /**
     * One tip view is shared by every field and by submit, so whichever check ran last decides the
     * message shown.
     */
    private TextView errorTip;

    /**
     * 是否正在提交修改
     */
    private boolean submitting = false;

    @Override
    protected void onPrepare(Bundle bundle) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_modify_password;
    }

    /**
     * Binds the views that every listener in onLoadData relies on; the key icon that setFieldError
     * puts back on each field comes from here, not from the layout state.
     */
    @Override
    public void initContent(Bundle arg0) {
        setTitleText("修改密码");
        setTopBarVisible(true);
        oldPasswordEdit = (EditText)this.findViewById(R.id.edOldPassword);
        newPasswordEdit = (EditText)this.findViewById(R.id.edNewPassword);
        twicePasswordEdit = (EditText)this.findViewById(R.id.edTwicePassword);
        submitButton = (Button)this.findViewById(R.id.btnSure);
        errorTip = findViewById(R.id.err_tip);
        inputMethodManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onViewsReady() {
        // The service is built once per screen and reused for every submit attempt.
        apiService = ApiServiceManager.create(SettingApiService.class);
    }

    @Override
    public void onLoadData() {
        // On blur, the current password gets only the length and character checks, not the
        // numeric-only rule the new password has. For example, "abc12" has 5 characters, so it
        // shows toast_password_less and turns red. An empty field gets the marker but keeps its
        // text colour, since there is no text to colour.
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String oldPassword = oldPasswordEdit.getText().toString();

                // Gaining focus does nothing; all feedback waits until the user leaves the field.
                if (!hasFocus) {
                    if (TextUtils.isEmpty(oldPassword)) {
                        showErrorTip(R.string.toast_password_empty);
                        setFieldError(0, true);
                    } else if (oldPassword.length() < 6) {
                        showErrorTip(R.string.toast_password_less);
                        setFieldError(0, true);
                        oldPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (!RegisterUtil.vaildPassWordIsEffective(oldPassword)) {
                        showErrorTip(R.string.toast_invalid_characters);
                        setFieldError(0, true);
                        oldPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else {
                        hideErrorTip();
                        setFieldError(0, false);
                        oldPasswordEdit.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                    }
                }
            }
        });

        // On blur, the new password is checked in this order: empty, under 6 characters, all
        // digits and under 8, bad characters, then mismatch with the confirmation. For example,
        // "1234567" passes the 6-character check but fails as a 7-digit numeric password. The
        // first failing check sets the tip and the marker.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String newPassword = newPasswordEdit.getText().toString();
                final String twicePassword = twicePasswordEdit.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(newPassword)) {
                        showErrorTip(R.string.toast_password_empty);
                        setFieldError(1, true);
                    } else if (newPassword.length() < 6) {
                        showErrorTip(R.string.toast_password_less);
                        setFieldError(1, true);
                        newPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (RegisterUtil.vaildPassWordIsNumber(newPassword) && newPassword.length() < 8) {
                        showErrorTip(R.string.toast_num_password_less);
                        setFieldError(1, true);
                        newPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (!RegisterUtil.vaildPassWordIsEffective(newPassword)) {
                        showErrorTip(R.string.toast_invalid_characters);
                        setFieldError(1, true);
                        newPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (!TextUtils.isEmpty(twicePassword) && !newPassword.equals(twicePassword) && !twicePasswordEdit.isFocused()) {
                        showErrorTip(R.string.toast_password_different);
                        setFieldError(1, true);
                        setFieldError(2, true);
                        newPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                        twicePasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else {
                        hideErrorTip();
                        setFieldError(1, false);
                        newPasswordEdit.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                        // The confirm field's marker is cleared only when the two now match; a
                        // stale mismatch marker on confirm stays until the texts agree.
                        if (newPassword.equals(twicePassword)) {
                            setFieldError(2, false);
                            twicePasswordEdit.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                        }
                    }
                }
            }
        });

        // Mirrors the new-password blur check from the confirmation's side, so a mismatch is
        // reported from whichever field the user leaves last.
        twicePasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String newPassword = newPasswordEdit.getText().toString();
                final String twicePassword = twicePasswordEdit.getText().toString();
                if (!hasFocus) {
                    if (TextUtils.isEmpty(twicePassword)) {
                        showErrorTip(R.string.toast_password_empty);
                        setFieldError(2, true);
                    } else if (twicePassword.length() < 6) {
                        showErrorTip(R.string.toast_password_less);
                        setFieldError(2, true);
                        twicePasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (RegisterUtil.vaildPassWordIsNumber(twicePassword) && twicePassword.length() < 8) {
                        showErrorTip(R.string.toast_num_password_less);
                        setFieldError(2, true);
                        twicePasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (!RegisterUtil.vaildPassWordIsEffective(twicePassword)) {
                        showErrorTip(R.string.toast_invalid_characters);
                        setFieldError(2, true);
                        twicePasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else if (!TextUtils.isEmpty(newPassword) && !twicePassword.equals(newPassword) && !newPasswordEdit.isFocused()) {
                        showErrorTip(R.string.toast_password_different);
                        setFieldError(1, true);
                        setFieldError(2, true);
                        newPasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                        twicePasswordEdit.setTextColor(getResources().getColor(R.color.color_ff2c2c));
                    } else {
                        hideErrorTip();
                        setFieldError(2, false);
                        twicePasswordEdit.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                        // Clears the new field's marker only when the values agree, undoing a
                        // mismatch flag set earlier from either field.
                        if (twicePassword.equals(newPassword)) {
                            setFieldError(1, false);
                            newPasswordEdit.setTextColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_7a7a7a));
                        }
                    }
                }
            }
        });

       // Submit repeats the blur rules field by field (old, then new, then confirm), then checks
       // that the two new values match. The first failure shows its tip, marks only the offending
       // field and returns without sending anything.
       submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a second request while one is in flight; the flag is cleared
                // only by the response callbacks.
                if (submitting){
                    ToastUtils.showShort("正在修改");
                    return;
                }
                final String oldPassword = oldPasswordEdit.getText().toString();
                final String newPassword = newPasswordEdit.getText().toString();
                final String twicePassword = twicePasswordEdit.getText().toString();
                // All empty fields are marked at once, unlike the later checks, which stop at the
                // first failing field.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(twicePassword)) {
                    showErrorTip(R.string.toast_passwords_empty);
                    if (TextUtils.isEmpty(oldPassword)) setFieldError(0, true);
                    if (TextUtils.isEmpty(newPassword)) setFieldError(1, true);
                    if (TextUtils.isEmpty(twicePassword)) setFieldError(2, true);
                    return;
                }

                if (oldPassword.length() < 6) {
                    showErrorTip(R.string.toast_password_less);
                    setFieldError(0, true);
                    return;
                }
                if (!RegisterUtil.vaildPassWordIsEffective(oldPassword)) {
                    showErrorTip(R.string.toast_invalid_characters);
                    setFieldError(0, true);
                    return;
                }
                if (newPassword.length() < 6) {
                    showErrorTip(R.string.toast_password_less);
                    setFieldError(1, true);
                    return;
                }
                if (RegisterUtil.vaildPassWordIsNumber(newPassword) && newPassword.length() < 8) {
                    showErrorTip(R.string.toast_num_password_less);
                    setFieldError(1, true);
                    return;
                }
                if (!RegisterUtil.vaildPassWordIsEffective(newPassword)) {
                    showErrorTip(R.string.toast_invalid_characters);
                    setFieldError(1, true);
                    return;
                }
                if (twicePassword.length() < 6) {
                    showErrorTip(R.string.toast_password_less);
                    setFieldError(2, true);
                    return;
                }
                if (RegisterUtil.vaildPassWordIsNumber(twicePassword) && twicePassword.length() < 8) {
                    showErrorTip(R.string.toast_num_password_less);
                    setFieldError(2, true);
                    return;
                }
                if (!RegisterUtil.vaildPassWordIsEffective(twicePassword)) {
                    showErrorTip(R.string.toast_invalid_characters);
                    setFieldError(2, true);
                    return;
                }
                // Uses a different message than the blur mismatch check, but marks both
                // new-password fields the same way.
                if (!newPassword.equals(twicePassword)) {
                    showErrorTip(R.string.toast_new_password_different);
                    setFieldError(1, true);
                    setFieldError(2, true);
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                // The flag is set on the UI thread before the background work starts, so a quick
                // second tap is already blocked.
                submitting = true;
                ExecutorServiceHelp.executeBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Both passwords are encrypted with the same user key; the confirmation is
                        // never sent, since it was only used for the equality check.
                        String oldPwd = AESUtils.encrypt(EncryptManager.getUserKey(), oldPassword);
                        String newPwd = AESUtils.encrypt(EncryptManager.getUserKey(), newPassword);
                        apiService.updatePassword(oldPwd, newPwd).subscribe(new ProgressSubscriber(){
                            @Override
                            protected void onNext(Object object, int errCode) {
                                // Any onNext result counts as success; errCode is passed along but
                                // showSuccess does not look at it.
                                showSuccess((ResponseBean) object , errCode);
                            }

                            @Override
                            protected void onError(AppException appException, int apiCode, int errcode) {
                                // Clearing the flag lets the user fix the input and submit again
                                // after a failed request.
                                submitting = false;
                                ToastUtils.showShort(appException.getMessage() );
                            }

                            // Closing the activity ends the flow; the response bean and code are
                            // not inspected.
                            protected void showSuccess(ResponseBean bean , int code){
                                submitting = false;
                                ToastUtils.showShort("新密码设置成功");
                                finish();
                            }

                        });
                    }
                });

            }
        });
        // All three watchers call updateSubmitState after every edit, so Submit tracks whether all
        // three fields are filled.
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        twicePasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout, so the fields below do not
     * jump when it toggles.
     */
    private void hideErrorTip(){
        errorTip.setVisibility(View.INVISIBLE);
    }

    /**
     * The shake animation restarts on every call, even when the message is unchanged, so a
     * repeated error still catches the eye.
     */
    private void showErrorTip(int resourceId){
        errorTip.setText(resourceId);
        errorTip.setVisibility(View.VISIBLE);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        errorTip.startAnimation(shake);
    }

    /**
     * Each call redraws the field's left key icon, and shows or removes the right error icon
     * according to isError. Any position other than 0, 1 or 2 is ignored. For example,
     * setFieldError(1, true) puts status_error on the new-password field.
     */
    private void setFieldError(int position, boolean isError){
        switch (position){
            case 0:
                oldPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_key), null,
                        isError ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            case 1:
                newPasswordEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_key), null,
                        isError ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            case 2:
                twicePasswordEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_32_key), null,
                        isError ? getResources().getDrawable(R.drawable.status_error) : null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Only emptiness is checked here; length and character rules wait for blur or submit. A field
     * holding only spaces counts as filled.
     */
    private void updateSubmitState() {
        if (!TextUtils.isEmpty(oldPasswordEdit.getText().toString())
                && !TextUtils.isEmpty(newPasswordEdit.getText().toString())
                && !TextUtils.isEmpty(twicePasswordEdit.getText().toString())) {
            submitButton.setEnabled(true);
        }else {
            submitButton.setEnabled(false);
        }
    }
}
