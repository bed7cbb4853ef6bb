/*
 * Shows a phone-and-password login window sized to a fraction of the screen, checks phone input
 * and runs verification-code requests and confirmations on background threads behind progress
 * dialogs. onCreate runs initViews, setupWindow and restoreUserInfo in that order, because
 * setupWindow wires listeners onto the views initViews binds. The phone and password fields hold
 * the inputs captured on the last register or forgotten-password click, and setupWindow writes
 * them back into the inputs whenever the layout is rebuilt. Saved credentials live in the
 * "LoginInfo" preferences: saveUserInfo writes them and restoreUserInfo reads them.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.service.AccountModel;
import com.brinevik.service.impl.LoginService;
import com.brinevik.android.core.AppSession;
import com.brinevik.constant.NetworkType;
import com.brinevik.framwork.util.Logger;
import com.brinevik.util.PrefsHelper;
import com.brinevik.util.PrefsUtil;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity implements View.OnClickListener {

	Display display = null;
	EditText phoneEdit = null;
	EditText pwdEdit = null;
	CheckBox rememberCheck = null;
	Button getPwdButton = null;
	private Button loginButton = null;
	ProgressDialog progressDialog = null;
	Timer timer = null;
	AppSession appSession = null;
	Context context = null;
	Integer pendingType = null;
	boolean isBusy = false;
	String phone = null;
	String password = null;
	PrefsHelper prefsHelper = null;
	private NetworkType cryptoHelper = null;
	Integer countdown = 0;
	String encryptionType = "md5pwd";
	String getPwdLabel = "";
	AccountModel loginService = null;
	private AlertDialog.Builder dialogBuilder = null;
	private Dialog dialog = null;
	TextView hintText = null;
	EditText codeEdit = null;
	Button confirmButton = null;
	Button cancelButton = null;
	TextView registerText = null;
	TextView getPwdText = null;
	/**
	 * Initial state for the remember-user box; setupWindow applies it after initViews has forced
	 * the box on.
	 */
	boolean mIsCheak = true;

	/**
	 * Checks whether the text is an 11-digit mobile number starting with 1.
	 * 
	 * @param phone
	 *            Mobile Number
	 * @return Boolean true:pass false:fail
	 */
	private Boolean isPhoneNumber(String phone) {
		// The pattern needs a 1, a digit from 1 to 9, then nine more digits, so "13812345678"
		// passes and "10812345678" fails on its second digit; a null argument makes matcher throw
		// NullPointerException.
		Boolean result = false;
		Pattern p = Pattern.compile("^(1[1-9][0-9])\\d{8}$");
		Matcher m = p.matcher(phone);
		result = m.matches();
		Logger.info("AppLog", "IsPhoneNum? " + result);
		return result;
	}

	/**
	 * init views
	 */
	final void initViews() {
		// context must already be set, as onCreate does before calling this, because LoginService
		// is built with it.
		appSession = AppSession.getInstance();
		loginService = new LoginService(context);
		// The layout has to be inflated before findViewById, or every lookup below returns null.
		setContentView(R.layout.login);

		phoneEdit = (EditText) this.findViewById(R.id.edt_Phone);
		pwdEdit = (EditText) this.findViewById(R.id.edt_Pwd);
		rememberCheck = (CheckBox) this.findViewById(R.id.ckb_RemUser);
		rememberCheck.setChecked(true);
		getPwdButton = (Button) this.findViewById(R.id.txt_btn_getPwd);
		loginButton = (Button) this.findViewById(R.id.btn_login);
		registerText = (TextView) this.findViewById(R.id.register_textview);
		getPwdText = (TextView) this.findViewById(R.id.getpwd_textview);
		getPwdLabel = this.getString(R.string.txt_btn_getPwd);
	}

	/**
	 * Request for verification code
	 * 
	 * @param requestCode
	 *            1: register, 2: forgotten password
	 */
	private void requestVerifyCode(int requestCode) {
		// The dialog is stored in the field so onPause can dismiss it; the task then runs off the
		// UI thread.
		progressDialog = ProgressDialog.show(context,
				getString(R.string.dialog_login_getpwd_title),
				getString(R.string.dialog_wait_get_verifitioncode));
		progressDialog.setIcon(R.drawable.icon);
		new Thread(new VerifyCodeRequestTask(this, requestCode)).start();
	}

	/**
	 * Check For the phone
	 * 
	 * @param phone
	 * @return true or false
	 */
	final Boolean checkPhoneInput(String phone) {
		Boolean result = false;
		// Callers pass trimmed text, so input made only of spaces reaches this branch as "" and
		// gets the empty-phone toast rather than the format toast.
		if ("".equals(phone)) {
			Logger.info("AppLog", "Phone or Pwd is empty-->>");
			Toast.makeText(context, R.string.toast_emptyPhoneError,
					Toast.LENGTH_SHORT).show();
		} else if (!isPhoneNumber(phone)) {
			Logger.info("AppLog", "Phone Number Wrong！！！");
			Toast.makeText(context, R.string.toast_phoneError,
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * setup the windows
	 */
	final void setupWindow() {
		// Window size is a share of the screen: an 800x480 display is taller than 320 and not
		// wider than 480, so it gets 560 by 432.
		display = getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (display.getHeight() <= 320) {
			lp.height = (int) (display.getHeight() * 0.9);
		} else {
			lp.height = (int) (display.getHeight() * 0.7);
		}
		if (display.getWidth() > 480) {
			lp.width = (int) (display.getWidth() * 0.8);
		} else {
			lp.width = (int) (display.getWidth() * 0.9);
		}
		getWindow().setAttributes(lp);

		getPwdButton.setOnClickListener(new GetPwdClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registerText.setOnClickListener(this);
		getPwdText.setOnClickListener(this);

		// This dialog is only a placeholder; requestVerifyCode, the confirm button and
		// waitForNetwork each replace the field with a dialog from ProgressDialog.show.
		progressDialog = new ProgressDialog(context);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.setIcon(R.drawable.icon);
		countdown = 60;

		// Refills inputs from the values captured in onClick, which keeps the user's text when the
		// cancel button rebuilds the layout.
		if (phone != null) {
			phoneEdit.setText(phone);
		}

		if (password != null) {
			pwdEdit.setText(password);
		}
		rememberCheck.setChecked(mIsCheak);
		Logger.debug("lyf5", "mIsCheak:" + mIsCheak);
		rememberCheck.setOnCheckedChangeListener(new RememberUserCheckedListener(this));
	}

	/**
	 * Fills the inputs with the saved login info, if any
	 */
	private void restoreUserInfo() {
		// Fields are filled only when both keys are present; a stored phone without a password
		// leaves the inputs as they are.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"LoginInfo", Context.MODE_PRIVATE);
		String tempPhone = sharedPreferences.getString("phone", null);
		String tempPwd = sharedPreferences.getString("password", null);
		if (tempPhone != null && tempPwd != null) {
			Logger.debug("AppLog", "checkUserInfo and start loginDirect");
			phoneEdit.setText(tempPhone);
			pwdEdit.setText(tempPwd);
		}
	}

	/**
	 * saveUserInfo
	 */
	final void saveUserInfo() {
		Logger.info("AppLog", "SaveUserInfo-->>");
		SharedPreferences sharedPreferences = getSharedPreferences("LoginInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
		editor.putString("phone", phoneEdit.getText().toString().trim());
		editor.putString("password", pwdEdit.getText().toString().trim());
		// commit writes to storage synchronously, so the values are saved by the time this method
		// returns.
		editor.commit();
	}

	/**
	 * clear the user info
	 */
	final void clearUserInfo()
	{
		Logger.debug("AppLog", "clearUserInfo");
		PrefsUtil.putString(context, "LoginInfo", "phone", "");
		PrefsUtil.putString(context, "LoginInfo", "password", "");
	}

	/**
	 * Shows a progress dialog and starts connecting to the network
	 */
	final void waitForNetwork() {
		progressDialog = ProgressDialog.show(context,
				getString(R.string.dialog_wait_connect_net_title),
				getString(R.string.dialog_wait_connect_net_content));
		progressDialog.setIcon(R.drawable.icon);

		new ConnectNetworkThread(this).start();
	}

	@Override
	public void onClick(View v) {
		// Both text links read the inputs the same way and differ only in the request code passed
		// on: 1 to register, 2 for a forgotten password.
		switch (v.getId()) {
		case R.id.register_textview: {
			phone = phoneEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			if (checkPhoneInput(phone)) {
				this.requestVerifyCode(1);
			}
			break;
		}
		case R.id.getpwd_textview: {
			phone = phoneEdit.getText().toString().trim();
			password = pwdEdit.getText().toString().trim();
			if (checkPhoneInput(phone)) {
				this.requestVerifyCode(2);
			}
			break;
		}
		case R.id.btnConfirm: {
			String code = codeEdit.getText().toString().trim(); // captcha
			// Accepts exactly four digits: "0427" passes, while "427" and "04271" get the toast.
			Pattern p = Pattern.compile("^([0-9]{4})$");
			Matcher m = p.matcher(code);
			if (m.matches()) {
				// Disabling the button stops a second tap from starting a second confirm task
				// while this one runs.
				confirmButton.setEnabled(false);
				progressDialog = ProgressDialog.show(context,
						getString(R.string.dialog_login_getpwd_title),
						getString(R.string.dialog_login_getpwd_content));
				progressDialog.setIcon(R.drawable.icon);
				new Thread(new VerifyCodeConfirmTask(this, code)).start();
			} else {
				Toast.makeText(context, "验证码应为4位数字，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case R.id.btnCancel:
			// Rebuilds the login screen from scratch; initViews also creates a new AppSession
			// lookup and LoginService.
			setContentView(R.layout.login);
			initViews();
			setupWindow();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, which is why this comes
		// before initViews.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// context is assigned first because initViews, setupWindow and restoreUserInfo all use it.
		context = this;

		initViews();
		setupWindow();
		restoreUserInfo();
	}

	/**
	 * handler
	 */
	Handler handler = new LoginHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The session is told about the back key first; the default handling that follows still
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			appSession.onBackKey();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * onPause
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here stops a dialog shown by a background request from staying attached to a
		// window that is leaving the screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

}
