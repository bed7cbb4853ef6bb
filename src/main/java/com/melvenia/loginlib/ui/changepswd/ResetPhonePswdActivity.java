/*
 * Drives a screen where the user resets the password of a phone-number account with a verification
 * code requested for that number. initComponent looks up the views. initData pre-fills the number
 * from the launching intent and sets the initial button states. setListener wires focus checks
 * that mark a field red and show a shaking tip, text watchers that re-evaluate the buttons, and
 * the two button clicks. Requesting a code runs GetVerifyTask in the background; on success it
 * stores the returned session ID and starts a 60-second countdown on the code button. Pressing
 * complete re-validates every field and, once a session ID is held, runs GetBackPhonePwd with the
 * number, password, code and session ID.
 */
package com.melvenia.loginlib.ui.changepswd;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateConfirmDialog;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateDialog;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.ToastUtils;

/**
 * [重置手机号密码,需要输入验证码]
 **/
public class ResetPhonePswdActivity extends BaseFragmentActivity{

    private EditText mAccountEditText;//手机号输入框
    private EditText mVerificationCodeEditText;//验证码输入框
    private Button mGetVerificationCodeButton;//获取验证码按钮
    private EditText mPswdEditText;//密码输入框
    private EditText mPswdConfirmEditText;//密码确认输入框
    private TextView mErrorTip;//错误提示文字
    private Button mCompleteButton;//完成按钮

    private Animation mShakeAnimation;//错误提示文字的抖动动画

    /**
     * Null until a code request succeeds: startTimeCounter replaces it, stopTimeCounter and
     * onDestroy clear it. onFinish leaves it set, so the account watcher treats any non-null value
     * as a sign that a code was requested for the current number.
     */
    private VerifyTimeCounter mVerifyTimeCounter;//验证码按钮计时器
    /**
     * Set true in GetVerifyTask.onPreExecute and false in its onPostExecute, so getVCode ignores
     * taps while a request is in flight.
     */
    private boolean mIsGettingVerify; // 是否在获取验证码
    //验证码会话ID
    private String mVCodeSessionID;

    @Override
    protected void onBeforeInit(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reset_phone_pswd;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        setTitleBarVisibility(false);
        setShowFinishAnim(true);
        mAccountEditText = (EditText) findViewById(R.id.accountEditText);
        mVerificationCodeEditText = (EditText) findViewById(R.id.verificationCodeEditText);
        mGetVerificationCodeButton = (Button) findViewById(R.id.getVerificationCodeButton);
        mPswdEditText = (EditText) findViewById(R.id.pswdEditText);
        mPswdConfirmEditText = (EditText) findViewById(R.id.pswdConfirmEditText);
        mErrorTip = (TextView) findViewById(R.id.errorTip);
        mCompleteButton = (Button) findViewById(R.id.completeButton);
    }

    @Override
    public void initData() {
        // The account arrives inside a nested bundle under the key requestBundle, not as a direct
        // extra; if that bundle is missing, the field simply stays empty.
        initIntentBundle(getIntent().getBundleExtra("requestBundle"));
        // Runs after initComponent, because these calls read the views found there; the shake
        // animation loaded next is what showErrTip plays.
        cleanErrTip();
        mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_input_error_shake);
        // Brings both buttons in line with any pre-filled text: a valid number from the intent
        // enables the code button, while complete stays disabled until the other three fields have
        // text.
        changeCompleteBtnEnableStatus();
        changeVCodeBtnEnableStatus();
    }

    private void initIntentBundle(Bundle bundle) {
        if (bundle != null) {
            String account = bundle.getString("account");
            // Only a non-empty number that checkMobileNumer accepts is pre-filled; anything else
            // is dropped silently.
            if (!TextUtils.isEmpty(account) && LoginManager.checkMobileNumer(account)) {
                mAccountEditText.setText(account);
            }
        }
    }

    /**
     * Every input follows the same pattern: IME next moves focus to the following field, losing
     * focus validates and reports the first problem, and text changes re-evaluate the button
     * states.
     */
    @Override
    public void setListener() {
        findViewById(R.id.backButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        // Returning true for IME_ACTION_NEXT consumes the action after moving focus to the code
        // field; every other action returns false, so default handling still applies.
        mAccountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mVerificationCodeEditText.requestFocus();
                    result = true;
                    break;
                }
                return result;
            }
        });
        // Validation runs only on losing focus. Empty is tested before format so each case gets
        // its own message. Regaining focus clears only the red state and leaves the tip for the
        // next check to replace.
        mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = mAccountEditText.getText().toString();
                if(!hasFocus){
                    if(TextUtils.isEmpty(text)){
                        setEditErr(mAccountEditText, true);
                        showErrTip(R.string.register_account_can_not_null);
                    }else if(!LoginManager.checkMobileNumer(text)){
                        setEditErr(mAccountEditText, true);
                        showErrTip(R.string.register_account_input_error);
                    }else {
                        setEditErr(mAccountEditText, false);
                        cleanErrTip();
                    }
                }else {
                    setEditErr(mAccountEditText, false);
                }
            }
        });
        mAccountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A code and session obtained for the old number no longer apply. Editing the
                // number cancels the countdown, restores the code button label, forgets the
                // session ID and empties the code field, whose own watcher then re-evaluates the
                // complete button.
                if(mVerifyTimeCounter!=null) {
                    stopTimeCounter();
                    mVCodeSessionID = null;
                    mVerificationCodeEditText.setText("");
                }
                changeCompleteBtnEnableStatus();
                changeVCodeBtnEnableStatus();
            }
        });
        mVerificationCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mPswdEditText.requestFocus();
                    result = true;
                    break;
                }
                return result;
            }
        });
        mVerificationCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String text = mVerificationCodeEditText.getText().toString();
                if(!hasFocus){
                    if(TextUtils.isEmpty(text)){
                        setEditErr(mVerificationCodeEditText, true);
                        showErrTip(R.string.register_vcode_can_not_null);
                    }else if(text.length() < 6){
                        setEditErr(mVerificationCodeEditText, true);
                        showErrTip(R.string.register_vcode_least_six);
                    }else {
                        setEditErr(mVerificationCodeEditText, false);
                        cleanErrTip();
                    }
                }else {
                    setEditErr(mVerificationCodeEditText, false);
                }
            }
        });
        mVerificationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCompleteBtnEnableStatus();
            }
        });
        mPswdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        mPswdConfirmEditText.requestFocus();
                    result = true;
                    break;
                }
                return result;
            }
        });
        // Checks run in a fixed order and stop at the first failure. A value accepted by
        // checkPassWordIsNumber needs at least eight characters, so a seven-long one shows
        // password_only_number while an eight-long one moves on. Any other value needs six, so a
        // five-long one shows pswd_least_six. Only then is checkPassWordIsEffective consulted.
        mPswdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String pswd = mPswdEditText.getText().toString();
                if(!hasFocus){
                    if(TextUtils.isEmpty(pswd)){
                        setEditErr(mPswdEditText, true);
                        showErrTip(R.string.password_can_not_null);
                    }else if(LoginManager.checkPassWordIsNumber(pswd)
                            && pswd.length() < 8){
                        setEditErr(mPswdEditText, true);
                        showErrTip(R.string.password_only_number);
                    }else if(pswd.length() < 6){
                        setEditErr(mPswdEditText, true);
                        showErrTip(R.string.pswd_least_six);
                    }else if(!LoginManager.checkPassWordIsEffective(pswd)){
                        setEditErr(mPswdEditText, true);
                        showErrTip(R.string.pswd_has_illegal_char);
                    }else {
                        setEditErr(mPswdEditText, false);
                        cleanErrTip();
                    }
                }else {
                    setEditErr(mPswdEditText, false);
                }
            }
        });
        mPswdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCompleteBtnEnableStatus();
            }
        });
        mPswdConfirmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String confirmPswd = mPswdConfirmEditText.getText().toString();
                if(!hasFocus){
                    if(TextUtils.isEmpty(confirmPswd)){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.confirm_password_can_not_null);
                    }else if(!confirmPswd.equals(mPswdEditText.getText().toString())){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.double_pswd_unequals);
                    }else if(LoginManager.checkPassWordIsNumber(confirmPswd)
                            && confirmPswd.length() < 8){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.password_only_number);
                    }else if(confirmPswd.length() < 6){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.pswd_least_six);
                    }else if(!LoginManager.checkPassWordIsEffective(confirmPswd)){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.pswd_has_illegal_char);
                    }else {
                        setEditErr(mPswdConfirmEditText, false);
                        cleanErrTip();
                    }
                }else {
                    setEditErr(mPswdConfirmEditText, false);
                }

            }
        });
        mPswdConfirmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCompleteBtnEnableStatus();
            }
        });

        mGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mAccountEditText.getText().toString();
                // The button is enabled for any non-empty text, because changeVCodeBtnEnableStatus
                // tests only for emptiness, so the format is checked again here before any request
                // is made.
                if(!LoginManager.checkMobileNumer(phoneNumber)){
                    setEditErr(mAccountEditText, true);
                    showErrTip(R.string.register_account_input_error);
                    return;
                }else {
                    setEditErr(mAccountEditText, false);
                    cleanErrTip();
                }

                getVCode(phoneNumber);
            }
        });

        mCompleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccountEditText.getText().toString();
                String verifyCode = mVerificationCodeEditText.getText().toString();
                String pswd = mPswdEditText.getText().toString();
                String confirmPswd = mPswdConfirmEditText.getText().toString();
                // Repeats the focus checks as one chain, so only the first failing field is
                // flagged. The session ID check comes last: a valid form without a prior
                // successful code request gets a toast instead of the inline tip.
                if(!LoginManager.checkMobileNumer(account)){
                    setEditErr(mAccountEditText, true);
                    showErrTip(R.string.register_account_input_error);
                }else if(verifyCode.length() < 6){
                    setEditErr(mVerificationCodeEditText, true);
                    showErrTip(R.string.register_vcode_least_six);
                }else if(TextUtils.isEmpty(pswd) || TextUtils.isEmpty(confirmPswd)){
                    // When both password fields are empty, only the password field is flagged.
                    if(TextUtils.isEmpty(pswd)) {
                        setEditErr(mPswdEditText, true);
                        showErrTip(R.string.password_can_not_null);
                    }else if(TextUtils.isEmpty(confirmPswd)){
                        setEditErr(mPswdConfirmEditText, true);
                        showErrTip(R.string.confirm_password_can_not_null);
                    }
                }else if(!pswd.equals(confirmPswd)){
                    setEditErr(mPswdConfirmEditText, true);
                    showErrTip(R.string.double_pswd_unequals);
                }else if(LoginManager.checkPassWordIsNumber(pswd)
                        && pswd.length() < 8){
                    setEditErr(mPswdEditText, true);
                    showErrTip(R.string.password_only_number);
                }else if(pswd.length() < 6){
                    setEditErr(mPswdEditText, true);
                    showErrTip(R.string.pswd_least_six);
                }else if(!LoginManager.checkPassWordIsEffective(pswd)){
                    setEditErr(mPswdEditText, true);
                    showErrTip(R.string.pswd_has_illegal_char);
                }else if(TextUtils.isEmpty(mVCodeSessionID)){
                    ToastUtils.showShort(R.string.dm_get_verify_first);
                }else {
                    setEditErr(mAccountEditText, false);
                    setEditErr(mVerificationCodeEditText, false);
                    setEditErr(mPswdEditText, false);
                    setEditErr(mPswdConfirmEditText, false);
                    cleanErrTip();
                    // The four values are read at click time and passed to a new task on each tap,
                    // so later edits do not change the request already sent.
                    new GetBackPhonePwd(account, pswd, verifyCode, mVCodeSessionID).execute();
                }
            }
        });
    }

    private void getVCode(String phoneNumber) {
        // The flag guard makes a second tap do nothing while a request runs. The in-progress label
        // set here is replaced by GetVerifyTask.onPostExecute on failure, and by the countdown
        // text after success.
        if(!mIsGettingVerify) {
            mGetVerificationCodeButton.setText(R.string.register_getting_verify);
            new GetVerifyTask(phoneNumber).execute();
        }
    }

    private void showErrTip(int resId){
        mErrorTip.setText(resId);
        mErrorTip.setVisibility(View.VISIBLE);
        // Restarting the animation on every call makes repeated errors shake even when the message
        // text is unchanged.
        mErrorTip.startAnimation(mShakeAnimation);
    }

    private void cleanErrTip(){
        // INVISIBLE, unlike GONE, keeps the tip's space in the layout, so the views around it do
        // not shift when it appears.
        mErrorTip.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置编辑框的属性
     * @param editText 编辑框
     * @param isErr 是否错误
     */
    private void setEditErr(EditText editText, boolean isErr){
        // An error gets red text and the status_error drawable at the right end. Clearing restores
        // the gray colour and removes the drawable, so calling it with false on an unmarked field
        // leaves it looking the same.
        editText.setTextColor(
                getContext().getResources().getColor(
                isErr?R.color.frame_color_ff0000:R.color.frame_color_5a5a5a));
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                isErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
    }

    /**
     * 更改完成按钮的状态
     */
    private void changeCompleteBtnEnableStatus(){
        String mobile = mAccountEditText.getText().toString();
        String vcode = mVerificationCodeEditText.getText().toString();
        String pwd = mPswdEditText.getText().toString();
        String confirmPwd = mPswdConfirmEditText.getText().toString();
        // Only tests that all four fields are non-empty; format, length and match rules wait for
        // the click handler, so the button can be enabled for a form that then fails.
        if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(vcode)
                && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)){
            mCompleteButton.setEnabled(true);
        }else {
            mCompleteButton.setEnabled(false);
        }
    }

    /**
     * 改变验证码按钮的按钮状态
     */
    private void changeVCodeBtnEnableStatus(){
        String phoneNumber = mAccountEditText.getText().toString();
        if(!TextUtils.isEmpty(phoneNumber)) {
            mGetVerificationCodeButton.setEnabled(true);
        }else {
            mGetVerificationCodeButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, so back always closes this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from calling onTick on a button whose activity has gone.
        if(mVerifyTimeCounter!=null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
        super.onDestroy();
    }

    private void showMiguUpdateConfirmDialog(){
        // The number and both password entries are read when the dialog opens; the literal 2 and
        // the two empty strings are passed as they stand.
        MiguUpdateConfirmDialog dialog = new MiguUpdateConfirmDialog(
                getContext(),
                2, mAccountEditText.getText().toString(),
                "", "", mPswdEditText.getText().toString(), mPswdConfirmEditText.getText().toString(),
                new MiguUpdateDialog.OnMiguUpdateListener() {

                    @Override
                    public void onUpdateSuccess(String userID) {
                        // Sets the static flag on ResetPswdActivity before finishing, the same as
                        // the successful reset path in GetBackPhonePwd.
                        ResetPswdActivity.mIsFinish = true;
                        finish();
                    }

                    @Override
                    public void onCancel(){

                    }

                }
        );
        dialog.showDialog();
    }

    /**
     * 开始计时器，用于倒计时显示
     */
    private void startTimeCounter(){
        // Any running countdown is cancelled first, so a new successful request restarts from the
        // full 60 seconds. After the null assignment the next test holds, and a fresh timer of
        // 60000 ms ticking every 1000 ms is built and started.
        if(mVerifyTimeCounter!=null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
        if(mVerifyTimeCounter==null){
            mVerifyTimeCounter = new VerifyTimeCounter(60000, 1000);
            mVerifyTimeCounter.start();
        }
    }

    /**
     * 取消计时器
     */
    private void stopTimeCounter(){
        if(mVerifyTimeCounter!=null) {
            // stop also re-enables the button and restores its default label, unlike the plain
            // cancel used in startTimeCounter and onDestroy.
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    /**
     * [验证码获取按钮的计时器，用于更改倒计时数字]
     **/
    private class VerifyTimeCounter extends CountDownTimer{

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Callback fired on regular interval.
         *
         * @param millisUntilFinished millisUntilFinished The amount of time until finished.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on each tick blocks new requests during the countdown. Integer division
            // drops the fraction, so 59400 ms remaining shows 59.
            mGetVerificationCodeButton.setEnabled(false);
            mGetVerificationCodeButton.setText(getResources().getString(R.string.dm_get_verify_tick,
                            millisUntilFinished/1000));
        }

        /**
         * Callback fired when the time is up.
         */
        @Override
        public void onFinish() {
            // Once the 60 seconds run out, the button is usable again with the retry label; the
            // field still points at this finished timer.
            mGetVerificationCodeButton.setEnabled(true);
            mGetVerificationCodeButton.setText(R.string.dm_get_verify_retry);
        }

        private void stop(){
            mGetVerificationCodeButton.setEnabled(true);
            mGetVerificationCodeButton.setText(R.string.register_get_verification_code);
            cancel();
        }
    }

    /**
     * [请求获取验证码的AsyncTask]
     **/
    private class GetVerifyTask extends AsyncTask<Void, Void, ResponseBean<VertifyCodeInfoBean>>{

        /**
         * The number is captured when the task is built, so edits made while it runs do not change
         * what is sent.
         */
        private String mPhoneNumber;

        public GetVerifyTask(String phoneNumber){
            mPhoneNumber = phoneNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsGettingVerify = true;
            // The loading dialog is registered under the tag GetVerifyTask, and onPostExecute uses
            // the same tag to dismiss it.
            LoadingDialogManager.getInstance().createDialog(getContext(), "GetVerifyTask",
                    getContext().getString(R.string.register_vcode_getting_now));
            LoadingDialogManager.getInstance().showDialog("GetVerifyTask");
        }

        @Override
        protected ResponseBean<VertifyCodeInfoBean> doInBackground(Void... params) {
            // Runs off the main thread; VERIFY_TYPE_RESET_PWD is passed to getCAPTCHA together
            // with the number.
            return LoginManager.getCAPTCHA(getContext(), mPhoneNumber, VerifyTypeConstants.VERIFY_TYPE_RESET_PWD);
        }

        @Override
        protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> bean) {
            super.onPostExecute(bean);
            // Cleared before branching, so another request is allowed whatever the outcome.
            mIsGettingVerify = false;
            // Success starts the countdown and stores the session ID that the complete button
            // later requires. A response flagged isOther resets the label and opens the update
            // confirmation dialog. Any other result, including null, resets the label and toasts
            // the server message or, when there is none, a generic failure text.
            if(bean != null && bean.isSuccess()){
                startTimeCounter();
                VertifyCodeInfoBean vertifyCodeInfoBean = bean.result;
                mVCodeSessionID = vertifyCodeInfoBean.sessionID;
            }else if(bean != null && bean.isOther()){
                mGetVerificationCodeButton.setText(R.string.register_get_verification_code);
                showMiguUpdateConfirmDialog();
            }else {
                mGetVerificationCodeButton.setText(R.string.register_get_verification_code);
                if(bean != null && bean.message!=null){
                    ToastUtils.showShort(bean.message);
                }else {
                    ToastUtils.showShort(R.string.dm_toast_get_verify_failed);
                }
            }
            // Reached on every branch, so the loading dialog is dismissed whatever the response.
            LoadingDialogManager.getInstance().dismissDialog("GetVerifyTask");
        }
    }

    /**
     * Sends the password reset with the number, password, code and session ID captured when
     * complete was pressed.
     */
    private class GetBackPhonePwd extends AsyncTask<Void, Void, ResponseBean<BaseBean>>{

        private String account;
        private String pswd;
        private String code;
        private String sessionID;

        public GetBackPhonePwd(String account, String pswd, String code, String sessionID){
            this.account = account;
            this.pswd = pswd;
            this.code = code;
            this.sessionID = sessionID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the same tag scheme as GetVerifyTask, here with no message text.
            LoadingDialogManager.getInstance().createDialog(getContext(), "GetBackPhonePwd");
            LoadingDialogManager.getInstance().showDialog("GetBackPhonePwd");
        }

        @Override
        protected ResponseBean<BaseBean> doInBackground(Void... params) {
            return LoginManager.getBackPassword(getContext(), account, pswd, code, sessionID);
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseBean> bean) {
            super.onPostExecute(bean);
            // Success toasts, sets the static finish flag and closes the screen. isOther opens the
            // update confirmation dialog, and a failure with a message toasts it. A null response,
            // or one without a message, only dismisses the loading dialog.
            if(bean!=null && bean.isSuccess()){
                ToastUtils.showShort(R.string.reset_phone_pswd_success);
                ResetPswdActivity.mIsFinish = true;
                finish();
            }else if(bean!=null && bean.isOther()){
                showMiguUpdateConfirmDialog();
            }
            else if(bean!=null && bean.message!=null){
                ToastUtils.showShort(bean.message);
            }
            LoadingDialogManager.getInstance().dismissDialog("GetBackPhonePwd");
        }
    }
}
