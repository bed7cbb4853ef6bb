/*
 * Runs the phone-number registration screen, where the user requests a verification code, enters
 * and confirms a password, accepts the agreement and submits. Each field is checked when it loses
 * focus and again on submit, and the submit and get-code buttons are re-enabled or disabled after
 * every text or checkbox change. GetVerifyTask stores the session ID returned with the code and
 * starts a 60-second countdown. Editing the phone number afterwards cancels the countdown and
 * clears that session ID and the typed code. RegisterTask sends the account, password, code and
 * session ID; on success it passes the response to LoginProxy and finishes with result 11, while
 * leaving by back finishes with result 12.
 */
package com.melvenia.loginlib.ui.register;

import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.R;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginlib.loginsdk.bean.RegisterBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.ToastUtils;

/**
 * Description : 注册
 * @Package : com.melvenia.loginlib.ui.register
 */
public class RegisterActivity extends BaseFragmentActivity {
	
	private EditText mAccountEditText;
	private EditText mVerificationCodeEditText;
	private Button mGetVerificationCodeButton;
	private EditText mPswdEditText;
	private EditText mPswdConfirmEditText;
	private TextView mErrorTip;
	private CheckBox mAgreementCheckBox;
	private Button mCompleteButton;
	private Animation mShakeAnimation;
	/**
	 * Set in startTimeCounter after a successful code request and nulled by stopTimeCounter and
	 * onDestroy; it stays non-null after the countdown finishes, so the account watcher still
	 * treats the code as tied to the old number.
	 */
	private VerifyTimeCounter mVerifyTimeCounter;
	
	/**
	 * Session ID from the last successful code request; it is null before any request and after
	 * the account text changes, and submit refuses to register while it is empty.
	 */
	private String mVCodeSessionID;
	
	/**
	 * True from GetVerifyTask.onPreExecute until its onPostExecute, so getVCode starts at most one
	 * code request at a time.
	 */
	private boolean mIsGettingVerify;

	@Override
	protected void onBeforeInit(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected int getLayout() {
		return R.layout.activity_register;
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
		mAgreementCheckBox = (CheckBox) findViewById(R.id.agreementCheckBox);
		mCompleteButton = (Button) findViewById(R.id.completeButton);
	}
	
	
	@Override
	public void initData() {
		// An account passed in under "requestBundle" may prefill the phone field.
		initIntentBundle(getIntent().getBundleExtra("requestBundle"));
		cleanErrTip();
		// Must be loaded before the first showErrTip call, which starts this animation on the tip
		// view.
		mShakeAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.login_input_error_shake);
		// Recomputed here because a prefilled account changes what the get-code button allows.
		changeCompleteBtnEnableStatus();
		changeVCodeBtnEnableStatus();
	}
	
	/**
	 * Prefills the account only when the bundle exists and its "account" value is non-empty and
	 * passes the mobile-number check; any other value leaves the field blank.
	 */
	private void initIntentBundle(Bundle bundle){
		if(bundle != null){
			String account = bundle.getString("account");
			if(!TextUtils.isEmpty(account)){
				if(LoginManager.checkMobileNumer(account)){
					mAccountEditText.setText(account);
				}
			}
		}
	}

	@Override
	public void setListener() {
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result 12 marks leaving without registering, matching onBackPressed; a
				// successful registration returns 11.
				setResult(12, intent);
				finish();
			}
		});
		
		// IME "next" moves focus along account, then code, then password, then confirmation; any
		// other action returns false so default handling runs.
		mAccountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_NEXT:
					mVerificationCodeEditText.requestFocus();
					return true;
				default:
					break;
				}
				return false;
			}
		});
		mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				final String account = mAccountEditText.getText().toString();
				if(isFocus){
					setEditErr(mAccountEditText, false);
				} else {
					if(TextUtils.isEmpty(account)){
						setEditErr(mAccountEditText, true);
						showErrTip(R.string.register_account_can_not_null);
					} else {
						if(LoginManager.checkMobileNumer(account)) {
							setEditErr(mAccountEditText, false);
							cleanErrTip();
						} else {
							setEditErr(mAccountEditText, true);
							showErrTip(R.string.register_account_input_error);
						}
					}
				}
			}
		});
		mAccountEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//手机号码改变，此时验证码不可用
				if(mVerifyTimeCounter != null){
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
				switch (actionId) {
				case EditorInfo.IME_ACTION_NEXT:
					mPswdEditText.requestFocus();
					return true;
				default:
					break;
				}
				return false;
			}
		});
		mVerificationCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				final String vCode = mVerificationCodeEditText.getText().toString();
				if(isFocus){
					setEditErr(mVerificationCodeEditText, false);
				} else {
					if(TextUtils.isEmpty(vCode)){
						setEditErr(mVerificationCodeEditText, true);
						showErrTip(R.string.register_vcode_can_not_null);
					} else {
						// Only a minimum applies: "12345" is rejected and any code of six or more
						// characters passes.
						if(vCode.length() < 6) {
							setEditErr(mVerificationCodeEditText, true);
							showErrTip(R.string.register_vcode_least_six);
						} else {
							setEditErr(mVerificationCodeEditText, false);
							cleanErrTip();
						}
					}
				}
			}
		});
		mVerificationCodeEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeCompleteBtnEnableStatus();
			}
		});
		mPswdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_NEXT:
					mPswdConfirmEditText.requestFocus();
					return true;
				default:
					break;
				}
				return false;
			}
		});
		mPswdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				final String pswd = mPswdEditText.getText().toString();
				if(isFocus){
					setEditErr(mPswdEditText, false);
				} else {
					if(TextUtils.isEmpty(pswd)){
						setEditErr(mPswdEditText, true);
						showErrTip(R.string.password_can_not_null);
					} else {
						// Password rules in order: an all-digit password needs at least 8
						// characters, any other at least 6, then the character check. For example
						// "1234567" shows password_only_number, "abc12" shows pswd_least_six, and
						// "1234abcd" goes on to checkPassWordIsEffective. The early return keeps
						// to a single tip.
						if(LoginManager.checkPassWordIsNumber(pswd)) {
							if(pswd.length() < 8) {
								setEditErr(mPswdEditText, true);
								showErrTip(R.string.password_only_number);
								return;
							}
						}
						if(pswd.length() < 6) {
							setEditErr(mPswdEditText, true);
							showErrTip(R.string.pswd_least_six);
						} else {
							 if(!LoginManager.checkPassWordIsEffective(pswd)) {
									setEditErr(mPswdEditText, true);
									showErrTip(R.string.pswd_has_illegal_char);
							 } else {
								setEditErr(mPswdEditText, false);
								cleanErrTip();
							}
						}
					}
				}
			}
		});
		mPswdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeCompleteBtnEnableStatus();
			}
		});
		mPswdConfirmEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean isFocus) {
				final String pswdAgain = mPswdConfirmEditText.getText().toString();
				if(isFocus){
					setEditErr(mPswdConfirmEditText, false);
				} else {
					if(TextUtils.isEmpty(pswdAgain)){
						setEditErr(mPswdConfirmEditText, true);
						showErrTip(R.string.confirm_password_can_not_null);
					} else {
						// The password rules are applied to the confirmation only when it equals
						// the password; otherwise the mismatch tip takes priority.
						if(pswdAgain.equals(mPswdEditText.getText().toString())) {
							if(LoginManager.checkPassWordIsNumber(pswdAgain)) {
								if(pswdAgain.length() < 8) {
									setEditErr(mPswdConfirmEditText, true);
									showErrTip(R.string.password_only_number);
									return;
								}
							}
							if(pswdAgain.length() < 6) {
								setEditErr(mPswdConfirmEditText, true);
								showErrTip(R.string.pswd_least_six);
							} else {
								if(!LoginManager.checkPassWordIsEffective(pswdAgain)) {
									setEditErr(mPswdConfirmEditText, true);
									showErrTip(R.string.pswd_has_illegal_char);
								} else {
									setEditErr(mPswdConfirmEditText, false);
									cleanErrTip();
								}
							}
						} else {
							setEditErr(mPswdConfirmEditText, true);
							showErrTip(R.string.double_pswd_unequals);
						}
					}
				}
			}
		});
		mPswdConfirmEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeCompleteBtnEnableStatus();
			}
		});
		mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeCompleteBtnEnableStatus();
			}
		});
		mGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The number is checked again here because the button is enabled for any non-empty
				// account.
				final String account = mAccountEditText.getText().toString();
				if(LoginManager.checkMobileNumer(account)) {
					setEditErr(mAccountEditText, false);
					cleanErrTip();
					getVCode(account);
				} else {
					setEditErr(mAccountEditText, true);
					showErrTip(R.string.register_account_input_error);
				}
			}
		});
		findViewById(R.id.agreementButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the agreement screen without finishing this one, so the form keeps its
				// input.
				Intent agreement = new Intent(getContext(), AgreementActivity.class);
				start_Activity(agreement);
			}
		});
		mCompleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and the first failure marks its field, shows one tip
				// and stops: agreement, number, code length, empty passwords, match, password
				// rules, and last the session ID.
				final String account = mAccountEditText.getText().toString();
				final String vCode = mVerificationCodeEditText.getText().toString();
				boolean isAgree = mAgreementCheckBox.isChecked();
				String pswd = mPswdEditText.getText().toString();
				String pswdAgain = mPswdConfirmEditText.getText().toString();
				
				if(!isAgree) {
					showErrTip(R.string.register_unagree_agreement);
					return;
				}
				if(!LoginManager.checkMobileNumer(account)) {
					setEditErr(mAccountEditText, true);
					showErrTip(R.string.register_account_input_error);
					return;
				}
				
				// An empty code also fails here, because its length 0 is below 6.
				if(vCode.length() < 6) {
					setEditErr(mVerificationCodeEditText, true);
					showErrTip(R.string.register_vcode_least_six);
					return;
				}
				
				// The outer test ensures one field is empty and the inner branches pick which one,
				// reporting the password before the confirmation.
				if(TextUtils.isEmpty(pswd) || TextUtils.isEmpty(pswdAgain)) {
					if(TextUtils.isEmpty(pswd)){
						setEditErr(mPswdEditText, true);
						showErrTip(R.string.password_can_not_null);
						return;
					} else if(TextUtils.isEmpty(pswdAgain)){
						setEditErr(mPswdConfirmEditText, true);
						showErrTip(R.string.confirm_password_can_not_null);
						return;
					}
				}
				if(!pswd.equals(pswdAgain)) {
					setEditErr(mPswdConfirmEditText, true);
					showErrTip(R.string.double_pswd_unequals);
					return;
				} else {
					if(LoginManager.checkPassWordIsNumber(pswd)) {
						if(pswd.length() < 8) {
							setEditErr(mPswdEditText, true);
							showErrTip(R.string.password_only_number);
							return;
						}
					}
					if(pswd.length() < 6) {
						setEditErr(mPswdEditText, true);
						showErrTip(R.string.pswd_least_six);
						return;
					} else {
						 if(!LoginManager.checkPassWordIsEffective(pswd)) {
							setEditErr(mPswdEditText, true);
							showErrTip(R.string.pswd_has_illegal_char);
							return;
						 }
					}
				}
				
				// Field errors are reported before this, so the toast asking for a code appears
				// only once the whole form is valid.
				if(TextUtils.isEmpty(mVCodeSessionID)) {
					ToastUtils.showShort(R.string.dm_get_verify_first);
					return;
				}
				
				// Clears red marks left by earlier blur checks before the request starts.
				setEditErr(mAccountEditText, false);
				setEditErr(mVerificationCodeEditText, false);
				setEditErr(mPswdEditText, false);
				setEditErr(mPswdConfirmEditText, false);
				cleanErrTip();
				// Passes the session ID held at click time; a later code request does not change
				// this task's copy.
				new RegisterTask(account, pswd, vCode, mVCodeSessionID).execute();
			}
		});
	}
	
	private void getVCode(String phoneNum){
		// Ignored while a request is in flight; the button label changes right away, before the
		// task's dialog is shown.
		if(!mIsGettingVerify){
			mGetVerificationCodeButton.setText(R.string.register_getting_verify);
			new GetVerifyTask(phoneNum).execute();
		}
	}
	
	/**
	 * Uses one shared tip view, so each call replaces the previous message and plays the shake
	 * again.
	 */
	private void showErrTip(int errId){
		mErrorTip.setText(errId);
		mErrorTip.setVisibility(View.VISIBLE);
		mErrorTip.startAnimation(mShakeAnimation);
	}
	
	private void cleanErrTip(){
		// INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
		// shift when errors appear.
		mErrorTip.setVisibility(View.INVISIBLE);
	}
	
	private void setEditErr(EditText edit, boolean isErr){
		// An error turns the text red and puts the error drawable at the end of the field;
		// clearing restores grey text and removes the drawable.
		edit.setTextColor(getContext().getResources().getColor(isErr ? R.color.frame_color_ff0000 : R.color.frame_color_5a5a5a));
		edit.setCompoundDrawablesWithIntrinsicBounds(null, null, isErr ? getResources().getDrawable(R.drawable.status_error) : null, null);
	}
	
	private void changeCompleteBtnEnableStatus(){
		String account = mAccountEditText.getText().toString();
		String vCode = mVerificationCodeEditText.getText().toString();
		String pswd = mPswdEditText.getText().toString();
		String pswdAgain = mPswdConfirmEditText.getText().toString();
		boolean agreementStatus = mAgreementCheckBox.isChecked();
		// Only checks that all four fields are non-empty and the box is checked; the click handler
		// enforces the content rules.
		if(TextUtils.isEmpty(account) || TextUtils.isEmpty(vCode) 
				|| !agreementStatus 
				|| TextUtils.isEmpty(pswd) || TextUtils.isEmpty(pswdAgain)) {
			mCompleteButton.setEnabled(false);
		} else {
			mCompleteButton.setEnabled(true);
		}
	}
	
	private void changeVCodeBtnEnableStatus(){
		String account = mAccountEditText.getText().toString();
		// Empty account disables the get-code button; a running countdown disables it again on
		// each tick.
		if(TextUtils.isEmpty(account)) {
			mGetVerificationCodeButton.setEnabled(false);
		} else {
			mGetVerificationCodeButton.setEnabled(true);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same result code as the back button, so callers see one "cancelled" value.
		setResult(12, new Intent());
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels rather than calling stop, so no button is updated while the activity is being
		// destroyed and no tick reaches its views afterwards.
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.cancel();
			mVerifyTimeCounter = null;
		}
		super.onDestroy();
	}
	
	
	private void registerSuccess(ResponseBean<RegisterBean> bean) {
		// LoginProxy gets the response before the activity finishes with result 11.
		LoginProxy.getInstance().onRegisterResponse(bean);
		setResult(11, new Intent());
		finish();
	}
	
	private void startTimeCounter() {
		// An existing countdown is cancelled first, so a second successful request restarts the
		// full 60 seconds instead of running two timers.
		if (mVerifyTimeCounter != null) {
			mVerifyTimeCounter.cancel();
			mVerifyTimeCounter = null;
		}
		if (mVerifyTimeCounter == null) {
			// 60000 ms in total with a tick every 1000 ms.
			mVerifyTimeCounter = new VerifyTimeCounter(60000L, 1000L);
			mVerifyTimeCounter.start();
		}
	}

	private void stopTimeCounter() {
		if (mVerifyTimeCounter != null) {
			// Unlike cancel alone, stop re-enables the button and restores its first label.
			mVerifyTimeCounter.stop();
			mVerifyTimeCounter = null;
		}
	}

	/**
	 * Drives the get-code button during the wait between code requests: disabled with the
	 * remaining seconds shown while running, re-enabled with the retry label on finish.
	 */
	private class VerifyTimeCounter extends CountDownTimer {

		public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetVerificationCodeButton.setEnabled(false);
			// Remaining time is shown in whole seconds by integer division, e.g. 59400 ms shows
			// 59.
			mGetVerificationCodeButton.setText(getResources().getString(R.string.dm_get_verify_tick, millisUntilFinished/1000));
		}

		@Override
		public void onFinish() {
			mGetVerificationCodeButton.setEnabled(true);
			mGetVerificationCodeButton.setText(R.string.dm_get_verify_retry);
		}
		
		private void stop() {
			mGetVerificationCodeButton.setEnabled(true);
			mGetVerificationCodeButton.setText(R.string.register_get_verification_code);
			cancel();
		}
	}
	
	/********************************** 异步任务 ********************************* */
	/**
	 * 注册
	 * @Package : com.melvenia.loginlib.ui.register
	 */
	private class RegisterTask extends AsyncTask<Void, Void, ResponseBean<RegisterBean> > {
		
		/**
		 * Values are copied when the user submits, so edits made while the request runs do not
		 * reach it.
		 */
		private String account;
		private String password;
		private String code;
		private String sessionID;
		
		public RegisterTask(String account, String password, String code, String sessionID) {
			this.password = password;
			this.account = account;
			this.code = code;
			this.sessionID = sessionID;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created and dismissed under the same "RegisterTask" tag.
			LoadingDialogManager.getInstance().createDialog(getContext(), "RegisterTask");
			LoadingDialogManager.getInstance().showDialog("RegisterTask");
		}
		
		@Override
		protected ResponseBean<RegisterBean> doInBackground(Void... params) {
			// Runs off the UI thread; the result is handled in onPostExecute.
			return LoginManager.register(getContext(), account, password, code, sessionID);
		}
		
		@Override
		protected void onPostExecute(ResponseBean<RegisterBean> result) {
			super.onPostExecute(result);
			// A null result shows no toast and only closes the dialog; on success the screen
			// finishes before the dialog is dismissed.
			if(result != null && result.isSuccess()) {
				ToastUtils.showLong(getString(R.string.register_success));
				registerSuccess(result);
			} else if(result != null) {
				ToastUtils.showShort(result.message);
			}
			LoadingDialogManager.getInstance().dismissDialog("RegisterTask");
		}
		
	}
	
	/**
	 * 获取验证码
	 * @Package : com.melvenia.loginlib.ui.register
	 */
	private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<VertifyCodeInfoBean> > {
		
		/**
		 * Number taken from the account field when the button was tapped.
		 */
		private String mPhoneNumber;
		
		public GetVerifyTask(String phoneNumber) {
			this.mPhoneNumber = phoneNumber;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before the background call, so a second tap is blocked at once.
			mIsGettingVerify = true;
			LoadingDialogManager.getInstance().createDialog(getContext(), "GetVerifyTask", getContext().getString(R.string.register_vcode_getting_now));
			LoadingDialogManager.getInstance().showDialog("GetVerifyTask");
		}
		
		@Override
		protected ResponseBean<VertifyCodeInfoBean> doInBackground(String... params) {
			// Asks for a code of the registration verify type for this number.
			return LoginManager.getCAPTCHA(getContext(), mPhoneNumber, VerifyTypeConstants.VERIFY_TYPE_REGISTER);
		}
		
		@Override
		protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> result) {
			super.onPostExecute(result);
			mIsGettingVerify = false;
			// On success the countdown starts and the session ID is kept for RegisterTask; on
			// failure the button goes back to its first label and shows the server message, or a
			// generic failure toast when there is none.
			if(result != null && result.isSuccess()) {
				startTimeCounter();
				VertifyCodeInfoBean info = result.result;
				mVCodeSessionID = info.sessionID;
			} else {
				mGetVerificationCodeButton.setText(R.string.register_get_verification_code);
				if(result != null && result.message != null){
					ToastUtils.showShort(result.message);
				} else {
					ToastUtils.showShort(R.string.dm_toast_get_verify_failed);
				}
			}
			// Dismissed on every path, success or failure.
			LoadingDialogManager.getInstance().dismissDialog("GetVerifyTask");
		}
		
	}
}
