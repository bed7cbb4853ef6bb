/*
 * Runs the first step of password recovery for the phone number passed in the intent: request an
 * SMS code, enter it, and have the server check it. Each request is a signed XML body with a fresh
 * random nonce, held in sendNonce or validateNonce. The shared handler accepts a 200 reply only if
 * it echoes that nonce and its signature verifies with the user sign key. A verified send starts a
 * countdown on the send button and unlocks the code field. Six typed characters build the
 * validation body ahead of time, Confirm posts it, and a verified reply opens
 * PasswordManageStepOneActivity and finishes this screen.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.bean.SmsRequest;
import com.cmcc.migupaysdk.bean.VerifyCodeRequest;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.XmlBuilder;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.CountdownButton;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class ForgetPasswordStepOneActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	LinearLayout rootLayout;

	private TextView phoneView;
	EditText codeEdit;
	TextView codeHintView;
	Button sendCodeButton;
	Button confirmButton;
	/**
	 * Nonce of the latest send-code request; a send reply is accepted only if it echoes this
	 * value.
	 */
	String sendNonce;
	/**
	 * Rebuilt each time the code reaches six characters, so only the reply to the most recently
	 * built body can match.
	 */
	String validateNonce;

	/**
	 * Both URLs are built from UrlUtil's base URL in onCreate.
	 */
	private String sendUrl;
	private String validateUrl;

	private final int entryType = 0;
	private final int sendType = 1;

	private Handler handler;
	LoadingDialog loadingDialog;

	CountdownButton countdownButton;

	final Context context = this;

	View underline;

	/**
	 * Validation body prepared by the TextWatcher. Confirm sends it as it stands, and Confirm is
	 * enabled only after the watcher has set it.
	 */
	String requestBody;

	/**
	 * Read from the intent; it is shown on screen and placed in both requests.
	 */
	String phoneNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_forget_password_step_one"));

		loadingDialog = new LoadingDialog(context);

		sendUrl = UrlUtil.getBaseUrl(context) + "/user/sendNewSMS.do";
		validateUrl = UrlUtil.getBaseUrl(context) + "/user/validateNewSMS.do";
		phoneNo = getIntent().getStringExtra("phoneNo");

		handler = new Handler() {
			/**
			 * 
			 * @param msg
			 *            msg.what:0:发送短信接口响应 1:验证短信接口响应
			 */
			public void handleMessage(Message msg) {
				// Dismissed first, so every outcome closes the dialog.
				loadingDialog.dismiss();
				switch (msg.what) {
				case 0: {
					String xmlStr = (String) msg.obj;
					try {
						Map<String, String> response = SignUtils.parseXmlResponse(xmlStr);
						if ("200".equals(response.get("code"))) {
							// The reply is parsed again into map, which feeds the nonce and
							// signature checks.
							Map<String, String> map = SignUtils.parseXmlResponse(xmlStr);
							String nonce = map.get("nonce");
							// A 200 reply with a different nonce gets the same toast as a failed
							// signature.
							if (sendNonce.equals(nonce)) {
								boolean verified = SignUtils.verifySign(map, KeyProvider.getUserSignKey());
								if (verified) {
									Toast toast = Toast.makeText(context,
											ResourceUtil.getStringId(context, "forget_passwordstepone_toast1"),
											Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
									// The countdown starts only after a verified send; its timeout
									// callback re-enables the send button and sets its text color.
									countdownButton = new CountdownButton(sendCodeButton, ForgetPasswordStepOneActivity.this.
											getString(ResourceUtil.getStringId(context, "forget_passwordstepone_toast2")));
									countdownButton.start();

									// The code field stays disabled until a send succeeds.
									codeEdit.setEnabled(true);
									countdownButton.setTimeoutCallback(new CountdownButton.TimeoutCallback() {
										@Override
										public void onTimeout() {
											sendCodeButton.setEnabled(true);
											sendCodeButton.setTextColor(0xff25cb85);
										}
									});
								} else {
									Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
									return;
								}

							} else {
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							Toast.makeText(context,
									ResourceUtil.getStringId(context, "forget_passwordstepone_toast3"),
									Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (XmlPullParserException e) {
						// Only a parse error shows a toast; an IOException is only logged.
						Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT)
								.show();
						Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
					} catch (IOException e) {
						Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
					}
					break;
				}
				case 1: {
					String xmlStr = (String) msg.obj;
					try {
						// An empty reply counts as a wrong code: Confirm is disabled and the hint
						// shown, and this break leaves the switch.
						if (TextUtils.isEmpty(xmlStr)) {
							confirmButton.setEnabled(false);
							codeHintView.setVisibility(View.VISIBLE);
							break;
						}
						Map<String, String> response = SignUtils.parseXmlResponse(xmlStr);
						if ("200".equals(response.get("code"))) {
							Map<String, String> map = SignUtils.parseXmlResponse(xmlStr);
							String nonce = map.get("nonce");
							if (validateNonce.equals(nonce)) {
								boolean verified = SignUtils.verifySign(map, KeyProvider.getUserSignKey());
								if (verified) {
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
									Intent intent = new Intent(context, PasswordManageStepOneActivity.class);
									// Forwards passId and entrance_type (-1 when absent) from this
									// screen's intent, along with passwordManageType 3.
									intent.putExtra("passId", getIntent().getStringExtra("passId"));
									intent.putExtra("phoneNo", phoneNo);
									intent.putExtra("passwordManageType", 3);
									intent.putExtra("entrance_type", getIntent().getIntExtra("entrance_type", -1));
									startActivity(intent);
									// Finishing keeps this screen from showing again on Back from
									// the next one.
									ForgetPasswordStepOneActivity.this.finish();
								} else {
									Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
									return;
								}

							} else {
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							// Any non-200 reply disables Confirm and shows the hint; Confirm comes
							// back only when the watcher sees six characters again.
							confirmButton.setEnabled(false);
							codeHintView.setVisibility(View.VISIBLE);
							return;
						}
					} catch (XmlPullParserException e) {
						Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
					} catch (IOException e) {
						Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
					}
					break;
				}
				case 9998: {
					Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT)
							.show();
					break;
				}
				case 9999: {
					Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
					// A network error also disables Confirm; editing the code back to six
					// characters enables it again.
					confirmButton.setEnabled(false);
					break;
				}
				default:
					break;
				}

			}
		};

		titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));

		titleView.setText(ResourceUtil.getStringId(context, "forget_passwordstepone_title"));
		backButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));

		phoneView = (TextView) findViewById(ResourceUtil.getId(context, "tv_phone_num"));
		phoneView.setText(phoneNo);
		sendCodeButton = (Button) findViewById(ResourceUtil.getId(context, "send_message"));
		confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btnConfirm"));
		// Confirm waits for six characters and the code field waits for a verified send, so both
		// start disabled.
		confirmButton.setEnabled(false);
		codeEdit = (EditText) findViewById(ResourceUtil.getId(context, "et_message"));
		codeEdit.setEnabled(false);
		codeHintView = (TextView) findViewById(ResourceUtil.getId(context, "messageHint"));

		backButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "layout"));

		// Touching the background hides the keyboard; returning false passes the touch on.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				return false;
			}
		});

		underline = findViewById(ResourceUtil.getId(context, "underline"));

		// Focus turns the underline opaque white and hides the wrong-code hint; losing focus dims
		// the underline to translucent white.
		codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean isFocused) {
				if (isFocused) {
					underline.setBackgroundColor(0xffffffff);
					codeHintView.setVisibility(View.INVISIBLE);
				} else {
					underline.setBackgroundColor(0x60ffffff);
				}
			}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// At exactly six characters it builds a signed request with a new 20-character
				// nonce, stores it as requestBody and enables Confirm. Any other length disables
				// Confirm and hides the hint.
				int length = editable.length();
				if (length == 6) {
					validateNonce = RandomUtil.randomString(20);
					VerifyCodeRequest validateRequest = new VerifyCodeRequest();
					validateRequest.setDigestAlg("MD5");
					validateRequest.setNonce(validateNonce);
					validateRequest.setPhoneNo(phoneNo);
					validateRequest.setVerifyCode(String.valueOf(editable));

					String signStr = BeanMapper.toSignString(validateRequest);
					String sign = SignUtils.signParams(signStr, KeyProvider.getUserSignKey());
					validateRequest.setSign(sign);
					String xmlStr = XmlBuilder.build(validateRequest);
					String xmlParams = "xml=" + xmlStr;
					requestBody = xmlParams;
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
					codeHintView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
			finish();
		} else if (v.getId() == ResourceUtil.getId(context, "send_message")) {
        	// Each tap makes a fresh nonce and a signed SMS request whose reply arrives as what 0.
        	// No loading dialog is shown, and a build failure is only logged.
        	SmsRequest request = new SmsRequest();
			sendNonce = RandomUtil.randomString(20);
			request.setNonce(sendNonce);
			request.setPhoneNo(phoneNo);
			request.setDigestAlg("MD5");
			String signStr = BeanMapper.toSignString(request);
			String sign = SignUtils.signParams(signStr, KeyProvider.getUserSignKey());
			request.setSign(sign);
			try {
				String xmlStr = XmlBuilder.build(request);
				String xmlParams = "xml=" + xmlStr;
				HttpUtil.sendRequest(xmlParams, sendUrl, 0, handler);
			} catch (RequestException e1) {
				Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e1.getLocalizedMessage(), e1);
			}
		} else if (v.getId() == ResourceUtil.getId(context, "btnConfirm")) {
			try {
				// The handler dismisses the dialog when the reply arrives, and the catch below
				// dismisses it if sending throws.
				loadingDialog.showTextRes(ResourceUtil.getStringId(context, "app_progress_msg"));
				HttpUtil.sendRequest(requestBody, validateUrl, 1, handler);
			} catch (RequestException e) {
				loadingDialog.dismiss();
				Log.e(ForgetPasswordStepOneActivity.class.getSimpleName(), e.getLocalizedMessage(), e);
			}
		}
	}
}
