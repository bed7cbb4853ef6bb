/*
 * Shows the activation screen and reports its outcome to a static listener. launchActivation
 * stores that listener, then either reports onHasActivated when SharedPreferences already holds a
 * code or starts this activity. A tap on the check button shows a LoadingDialog and sends the
 * typed code to NetworkManager.activateApp with this activity as its listener. The callbacks clear
 * the busy flag, do their UI work through runOnUiThread and forward to the static listener. A
 * successful code is saved, so later launches skip the screen, and recordPageStart and
 * recordPageExit pass page timing to SettingDP.
 */
package com.melnevo.miguqingonglib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnevo.miguqingonglib.R;
import com.melnevo.miguqingonglib.LoadingDialog;
import com.melnevo.miguqingongsdk.network.http.NetworkManager;
import com.melnevo.miguqingongsdk.network.http.task.OnActivateAppListener;
import com.melnevo.miguqingongsdk.sdk.SettingDP;

public class MiGuQinGongActivity extends Activity implements OnActivateAppListener {
	public static int MAX_RETRY_COUNT = 10;
	public static int STATE_ENABLED = 1;
	public static int STATE_DISABLED = 0;

	public static String RESULT_KEY = "result";
	public static String CHECK_NUM_KEY = "qg_check_num";

	private ImageView logoView;
	private EditText checkEdit;
	private Button checkButton;
	/**
	 * Set from the trimmed field text on each tap and saved by onSuccess.
	 */
	private String activationCode; // 当前输入的激活码

	/**
	 * Blocks a second activation while one is pending; every callback clears it.
	 */
	private boolean checking = false;
	/**
	 * Static, so it outlives any one instance; launchActivation sets it and every callback and the
	 * exit button forward to it.
	 */
	private static OnActivateAppListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView, which initViews calls
		// next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
	}

	// The back key is swallowed so the activation page cannot be left that way.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void initViews() {
		setContentView(R.layout.qg_init_preset_qg);

		logoView = (ImageView) findViewById(R.id.qg_logo);
		logoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUrl(MiGuQinGongActivity.this, "http://wap.portal.example/app-free/mgqg/xq/");
			}
		});

		checkEdit = (EditText) findViewById(R.id.qg_edt_check);
		checkEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The raw text is counted before trimming, so seven digits plus a space count as 8
				// and enable the button, yet the tap then sends only the 7 trimmed characters.
				if (s.toString().length() >= 8) {
					checkButton.setEnabled(true);
				} else {
					checkButton.setEnabled(false);
				}
			}
		});
		checkButton = (Button) findViewById(R.id.qg_check);
		checkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activationCode = checkEdit.getText().toString().trim();
				if (TextUtils.isEmpty(activationCode)) {
					Toast.makeText(getApplicationContext(), "请输入激活码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (checking) {
					Toast.makeText(getApplicationContext(), "正在激活，请稍候", Toast.LENGTH_SHORT).show();
					return;
				}
				checking = true;
				// Cleared so that onHasActivated cannot toast an error stored by an earlier
				// attempt.
				errorMessage = null;
				// A new dialog is made per attempt. Back on it only dismisses it, and checking
				// stays set until a network callback arrives, so further taps show the wait toast.
				loadingDialog = new LoadingDialog(MiGuQinGongActivity.this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadingDialog.dismiss();
					}
				});
				loadingDialog.setPrompt(R.string.qg_wait_prompt_for_migu_qingong);
				loadingDialog.show();
				NetworkManager.activateApp(getApplicationContext(), activationCode, MiGuQinGongActivity.this);
			}
		});
		findViewById(R.id.qg_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen is finished first and then the listener hears onCancel.
				finish();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	public static String getSavedCheckNum(Context context) {
		// Returns null until saveCheckNum has stored a code under the same file and key.
		SharedPreferences p = context.getSharedPreferences("qg_shared_preferences_name", MODE_PRIVATE);
		return p.getString("qg_shared_preferences_check_num", null);
	}

	private static void saveCheckNum(Context context, String checkNum) {
		SharedPreferences p = context.getSharedPreferences("qg_shared_preferences_name", MODE_PRIVATE);
		// commit writes synchronously, so a later getSavedCheckNum sees the code.
		p.edit().putString("qg_shared_preferences_check_num", checkNum).commit();
	}

	private LoadingDialog loadingDialog;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the window of the destroyed activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	// Opens the activation page unless a code was already saved; otherwise reports onHasActivated on a new thread.
	public static void launchActivation(Activity activity, OnActivateAppListener listener) {
		String checkNum = getSavedCheckNum(activity);
		// Stored before the branch so that callbacks of the activity started below can reach it.
		MiGuQinGongActivity.listener = listener;
		if (checkNum != null || activity == null) {
			if (MiGuQinGongActivity.listener != null) {
				(new Thread(new Runnable() {
					@Override
					public void run() {
						MiGuQinGongActivity.listener.onHasActivated();
					}
				})).start();
			}
			return;
		}

		Intent intent = new Intent();
		intent.setClass(activity, MiGuQinGongActivity.class);
		activity.startActivity(intent);
	}

	public static void recordPageStart(Activity activity) {
		SettingDP.pageStartTime(activity);
	}

	public static void recordPageExit(Activity activity) {
		SettingDP.pageExitTime(activity);
		// Leaving a page also starts a NetworkManager access check.
		validateAccess(activity);
	}

	private static void validateAccess(Activity activity) {
		NetworkManager.validateAccess(activity);
	}

	private static void openUrl(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// With NO_HISTORY, the opened page is not kept in the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
	
	/**
	 * Written by onError and read later by the UI-thread runnables, which is why it is a field.
	 */
	private String errorMessage;

	@Override
	public void onCancel() {
		// Only the flag and the forwarding happen here; the dialog and the screen stay as they
		// are.
		checking = false;
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onError(String error) {
		errorMessage = error;
		checking = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					// A null or blank error, for example "  " after trimming, falls back to the
					// generic failure toast.
					if(errorMessage != null && errorMessage.trim().length() > 0)
						Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					else	
						Toast.makeText(getApplicationContext(), "激活失败，请稍候再试", Toast.LENGTH_SHORT).show();
				}
			});
			// The listener is called on the callback's own thread, possibly before the toast
			// runnable has run.
			if (listener != null) {
				listener.onError(error);
			}
	}

	@Override
	public void onSuccess() {
		checking = false;
			// The code is saved before the screen closes, so the next launchActivation reports
			// onHasActivated instead.
			saveCheckNum(this, activationCode);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					Toast.makeText(getApplicationContext(), "恭喜您，激活成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
			if (listener != null) {
				listener.onSuccess();
			}
	}

	@Override
	public void onHasActivated() {
		checking = false;
		// All UI work sits inside this check, so with no listener set only the checking flag is
		// reset.
		if (listener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					// This is whatever an onError of the current attempt stored, if any.
					if(errorMessage != null && errorMessage.trim().length() > 0)
						Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
					else	
						Toast.makeText(getApplicationContext(), "已激活过", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
			listener.onHasActivated();
		}
	}
}
