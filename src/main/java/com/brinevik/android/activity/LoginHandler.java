/*
 * Receives the results posted by the login screen's worker threads and countdown timer, and
 * updates LoginActivity. Every message except MSG_COUNTDOWN first dismisses any progress dialog;
 * the verify, login and network outcome messages also clear isBusy. Codes 1 to 4 drive the
 * verification-code screen, 5 to 8 the login and the network wait, and 9 to 11 the password
 * countdown and its request. Server text in msg.obj takes priority over the default string in each
 * toast.
 */
package com.brinevik.android.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinevik.android.R;
import com.brinevik.framwork.util.Logger;

/**
 * 登录界面后台任务的结果（界面线程）：关闭进度框，按消息切换到验证码输入、回到登录界面、
 * 登录成功后关闭界面，或提示错误；也负责“获取密码”按钮的倒计时显示。
 * 失败消息的 obj 为服务端给出的提示（可为空）。
 */
public class LoginHandler extends Handler {

	/**
	 * These what codes are the ones LoginClickListener and GetPwdClickListener post, so the values
	 * must stay in step with those senders.
	 */
	public static final int MSG_VERIFY_CODE_SENT = 1;
	public static final int MSG_VERIFY_CODE_FAILED = 2;
	public static final int MSG_CODE_CONFIRMED = 3;
	public static final int MSG_CODE_CONFIRM_FAILED = 4;
	public static final int MSG_LOGIN_SUCCESS = 5;
	public static final int MSG_LOGIN_FAILED = 6;
	public static final int MSG_NETWORK_READY = 7;
	public static final int MSG_NETWORK_FAILED = 8;
	public static final int MSG_COUNTDOWN = 9;
	public static final int MSG_PASSWORD_SENT = 10;
	public static final int MSG_PASSWORD_FAILED = 11;

	private final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		// Bound to the main looper, so messages from worker and timer threads update views on the
		// UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Countdown ticks arrive every second while a login may be running; skipping them keeps
		// the login progress dialog on screen.
		if (msg.what != MSG_COUNTDOWN && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// A null or non-String obj gives null, so the toast falls back to its default text.
		String serverText = msg.obj instanceof String ? (String) msg.obj : null;
		switch (msg.what) {
		case MSG_VERIFY_CODE_SENT:
			activity.isBusy = false;
			showVerifyCodeView();
			break;
		case MSG_VERIFY_CODE_FAILED:
			activity.isBusy = false;
			toast(serverText, activity.getString(R.string.dm_toast_get_verify_failed));
			break;
		case MSG_CODE_CONFIRMED:
			activity.isBusy = false;
			toast(serverText, activity.getString(R.string.toast_verify_success));
			// initViews and setupWindow run again after the verify screen replaced the content
			// view; the stored phone is then written back into phoneEdit.
			activity.initViews();
			activity.setupWindow();
			if (activity.phone != null) {
				activity.phoneEdit.setText(activity.phone);
			}
			break;
		case MSG_CODE_CONFIRM_FAILED:
			activity.isBusy = false;
			// confirmButton is null until showVerifyCodeView has built it. Enabling it here lets
			// the user try the code again.
			if (activity.confirmButton != null) {
				activity.confirmButton.setEnabled(true);
			}
			toast(serverText, activity.getString(R.string.txt_verification_code_error_tips));
			break;
		case MSG_LOGIN_SUCCESS:
			activity.isBusy = false;
			// The remember box decides whether the user's details are saved or cleared.
			if (activity.rememberCheck.isChecked()) {
				activity.saveUserInfo();
			} else {
				activity.clearUserInfo();
			}
			toast(serverText, activity.getString(R.string.toast_login_success));
			// RESULT_OK tells the starting activity that the login succeeded.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			break;
		case MSG_LOGIN_FAILED:
			activity.isBusy = false;
			toast(serverText, activity.getString(R.string.toast_login_failed));
			break;
		case MSG_NETWORK_READY:
			Logger.debug("AppLog", "network ready, login again");
			// A fresh listener reads phone and password from the fields again; its view argument
			// is never used, so null is passed.
			new LoginClickListener(activity).onClick(null);
			break;
		case MSG_NETWORK_FAILED:
			activity.isBusy = false;
			// A network failure carries no server text, so the default message is always shown.
			toast(null, activity.getString(R.string.txt_load_fail_net_unuse));
			break;
		case MSG_COUNTDOWN:
			showCountdown();
			break;
		case MSG_PASSWORD_SENT:
			// The countdown keeps running after the password is sent, so the button stays locked
			// until it reaches zero.
			toast(serverText, activity.getString(R.string.toast_password_sent));
			break;
		case MSG_PASSWORD_FAILED:
			// On failure the countdown stops at once, so the user can ask again.
			stopCountdown();
			toast(serverText, activity.getString(R.string.toast_password_failed));
			break;
		default:
			super.handleMessage(msg);
		}
	}

	/**
	 * 验证码输入界面：提示、验证码输入框（4 位数字）、确定、取消，按钮的点击由 LoginActivity.onClick 处理
	 * （按 R.id.btnConfirm / R.id.btnCancel 区分）。
	 */
	private void showVerifyCodeView() {
		// Built in code; the setContentView call at the end replaces the whole login layout.
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// 16 dp converted to pixels; for example, a density of 2.0 gives 32 px on each side.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		activity.hintText = new TextView(activity);
		activity.hintText.setText(activity.getString(R.string.verify_hint, activity.phone));
		root.addView(activity.hintText);
		activity.codeEdit = new EditText(activity);
		activity.codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number input type brings up a digit keyboard, and LengthFilter caps the code at 4
		// characters.
		activity.codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		root.addView(activity.codeEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(activity);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		activity.confirmButton = new Button(activity);
		activity.confirmButton.setId(R.id.btnConfirm);
		activity.confirmButton.setText(android.R.string.ok);
		// The activity is the click listener for both buttons and tells them apart by the ids set
		// here.
		activity.confirmButton.setOnClickListener(activity);
		// Width 0 with weight 1 splits the row evenly between the two buttons.
		buttons.addView(activity.confirmButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		activity.cancelButton = new Button(activity);
		activity.cancelButton.setId(R.id.btnCancel);
		activity.cancelButton.setText(android.R.string.cancel);
		activity.cancelButton.setOnClickListener(activity);
		buttons.addView(activity.cancelButton, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
	}

	private void showCountdown() {
		// Each tick lowers the count by one and shows it, for example label(59). The tick that
		// takes it from 1 to 0 shows label(0), and stopCountdown below then restores the plain
		// label.
		if (activity.countdown > 0) {
			activity.countdown--;
			activity.getPwdButton.setEnabled(false);
			activity.getPwdButton.setText(activity.getPwdLabel + "(" + activity.countdown + ")");
		}
		// A separate check, so a tick that arrives when the count is already 0 also stops the
		// timer.
		if (activity.countdown <= 0) {
			stopCountdown();
		}
	}

	/** 倒计时结束或取消：恢复按钮 */
	final void stopCountdown() {
		// Cancelling stops further ticks; the null timer is what GetPwdClickListener checks before
		// it allows a new request.
		if (activity.timer != null) {
			activity.timer.cancel();
			activity.timer = null;
		}
		// Reset so the next run starts again from 60.
		activity.countdown = 60;
		activity.getPwdButton.setEnabled(true);
		activity.getPwdButton.setText(activity.getPwdLabel);
	}

	private void toast(String serverText, String defaultText) {
		// An empty server string counts as absent, so the default text is shown.
		Toast.makeText(activity, serverText != null && serverText.length() > 0 ? serverText : defaultText,
				Toast.LENGTH_SHORT).show();
	}
}
