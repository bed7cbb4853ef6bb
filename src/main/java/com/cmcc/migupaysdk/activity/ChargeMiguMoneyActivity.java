/*
 * Shows a top-up screen where the user picks a preset amount (10, 50 or 100) or types one,
 * previews the total with a bonus of ten times the amount, and starts payment. onCreate wires the
 * views and selects the 10 preset. Preset taps, the field tap and the TextWatcher all write the
 * shared chargeAmount and amountFen fields, and refreshAmountView renders them. The pay button
 * posts a signed XML request, and payHandler takes the reply on the main thread, checks its code
 * and signature, and opens MiGuChargePayActivity with the returned order id. Balances arrive
 * asynchronously from BalanceQuery, and onNewIntent reloads them and resets the selection.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.exception.RequestException;
import com.cmcc.migupaysdk.bean.UserAccountParams;
import com.cmcc.util.BalanceQuery;
import com.cmcc.util.CipherUtil;
import com.cmcc.util.RandomUtil;
import com.cmcc.util.XmlBuilder;
import com.cmcc.util.BeanMapper;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.MoneyFormatUtil;
import com.cmcc.util.UrlUtil;
import com.cmcc.util.HttpUtil;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.SignUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * “充值咪咕币”界面
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class ChargeMiguMoneyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView accountView;
	private TextView otherAmountView;
	private TextView sendTipView;
	private TextView availableView;
	private TextView availableChargeView;
	private TextView availableSendView;
	private EditText otherAmountEdit;
	private Button payButton;
	private LinearLayout charge1000Layout;
	private LinearLayout charge5000Layout;
	private LinearLayout charge10000Layout;
	private LinearLayout rootLayout;
	// Shown while the pay request runs; payHandler dismisses it on every reply, and onClick
	// dismisses it when building the request throws.
	LoadingDialog loadingDialog;

	// Receives the pay reply on the main thread: what 1 carries the XML body, while 9999 and 9998
	// show network and system error toasts.
	private Handler payHandler;

	// Account name read from UrlUtil; it is shown on screen and sent as a phone number or an
	// email, depending on the account type.
	private String phoneNo;
	// Taken from the launching intent; it is encrypted into the pay request, passed to the balance
	// query and forwarded to the pay screen.
	String passId;

	// Chosen amount in whole units, where 0 means nothing is entered; presets, the field tap and
	// the TextWatcher all overwrite it.
	int chargeAmount;
	// Always chargeAmount * 100, and zero disables the pay button. The preview adds chargeAmount *
	// 10 as bonus, so 10 gives 1000 + 100 = 1100.
	int amountFen;
	// Set only from a verified reply, then forwarded to the pay screen.
	String orderId;
	// The entrance_type extra, default 0; value 1 sets the UrlUtil entrance flag, and the value is
	// forwarded to the pay screen.
	int entranceType;

	private final int entryType = 1;
	private final String tag = "tagRequestCharge";
	
	private String logTag = "ChargeMiguMoneyActivity";
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context,"activity_migu_money_charge"));
		loadingDialog = new LoadingDialog(context);
		entranceType = this.getIntent().getIntExtra("entrance_type", 0);
		
		// The flag set here is cleared again in onNewIntent.
		if (entranceType == 1) {
			UrlUtil.setEntranceFlag(context, true);
		}
		passId = this.getIntent().getStringExtra("passId");
		phoneNo = UrlUtil.getAccount(context);

		backButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		accountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
		otherAmountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_amount_other"));
		sendTipView = (TextView) findViewById(ResourceUtil.getId(context, "tv_migu_money_send"));
		accountView.setText(phoneNo);

		availableView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
		availableChargeView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
		availableSendView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));
		otherAmountEdit = (EditText) findViewById(ResourceUtil.getId(context, "et_charge_amount_other"));
		otherAmountEdit.setOnEditorActionListener(editorActionListener);
		
		payButton = (Button) findViewById(ResourceUtil.getId(context, "btn_go_charge_pay"));
		
		charge1000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_1000"));
		charge5000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_5000"));
		charge10000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_10000"));
		rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_all"));
		// Touching empty screen area hides the keyboard; returning false lets the touch go on to
		// normal handling.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		titleView.setText(getString((ResourceUtil.getStringId(context, "migu_money_charge_title"))));

		// Starts on the 10 preset by setting the fields directly, without clearSelection or
		// refreshAmountView: 1000 plus a bonus of 100 previews as 1100.
		charge1000Layout.setSelected(true);
		chargeAmount = 10;
		amountFen = 1000;
		otherAmountView.setText(MoneyFormatUtil.format(amountFen + chargeAmount * 10));
		sendTipView.setText("咪咕币（含赠送" + MoneyFormatUtil.format(chargeAmount * 10) + "咪咕币）");
		// The cursor stays hidden until the custom-amount field is tapped.
		otherAmountEdit.setCursorVisible(false);

		payHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed before any branch, so the dialog closes on success and on each error
				// code alike.
				loadingDialog.dismiss();
				if (msg.what == 1) {
					String xmlStr = (String) msg.obj;
					try {
						Map<String, String> response = SignUtils.parseXmlResponse(xmlStr);
						// Only a 200 code whose signature verifies with the pay sign key moves on;
						// any other outcome shows a toast and keeps the user here.
						if ("200".equals(response.get("code"))) {
							boolean verified = SignUtils.verifySign(response, KeyProvider.getPaySignKey());
							if (verified) {
								orderId = response.get("orderId");
								Intent intent = new Intent(context, MiGuChargePayActivity.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("passId", passId);
								// The amount goes out as a string in whole units, not as
								// amountFen.
								intent.putExtra("chargeAmount", String.valueOf(chargeAmount));
								intent.putExtra("entrance_type", entranceType);
								startActivity(intent);
							} else {
								Toast.makeText(context, "响应报文验签失败", Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (Exception e) {
						// Parse or verification exceptions end in the system_error toast.
						Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT)
								.show();
					}
				} else if (msg.what == 9999) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
					return;
				} else if (msg.what == 9998) {
					Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		};
		// Keeps the amounts in step with typing. Each change deselects the presets, parses the
		// trimmed digits and refreshes; for example "25" gives 25 and 2500 with a preview of 2750,
		// and empty text gives zero, which disables pay.
		otherAmountEdit.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Passing true keeps the text; false would empty it and fire this watcher again.
				clearSelection(true);

				otherAmountEdit.setHintTextColor(Color.WHITE);
				temp = s;
				if (temp.toString() != null && !"".equals(temp.toString().trim())) {
					chargeAmount = Integer.parseInt(temp.toString().trim());
					amountFen = chargeAmount * 100;
				} else {
					chargeAmount = 0;
					amountFen = 0;
				}
				refreshAmountView();
			}
		});

		backButton.setOnClickListener(this);
		charge1000Layout.setOnClickListener(this);
		charge5000Layout.setOnClickListener(this);
		charge10000Layout.setOnClickListener(this);
		otherAmountEdit.setOnClickListener(this);
		payButton.setOnClickListener(this);
		// The balance loads asynchronously; the views fill in when the callback runs.
		loadAccountInfo();
	}

	// A reused instance clears the entrance flag, refreshes the balance and goes back to the 10
	// preset, dropping any typed amount.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		UrlUtil.setEntranceFlag(context, false);
		loadAccountInfo();
		selectDefaultCharge();
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name through ResourceUtil on each click and compared with the
		// clicked view's id.
		if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
			finish();
		} else if (v.getId() == ResourceUtil.getId(context, "btn_go_charge_pay")) {
			this.loadingDialog.showText("请求中...");
			String xmlParams = null;
			try {
				UserAccountParams params = new UserAccountParams();
				params.setType("1");
				// Account type 3 sends the account as an email; type 1 and every other type send
				// it as a phone number.
				if (UrlUtil.getAccountType(context) == 1) {
					params.setPhoneNo(phoneNo);
				} else if (UrlUtil.getAccountType(context) == 3) {
					params.setEmail(phoneNo);
				} else {
					params.setPhoneNo(phoneNo);
				}
				// passId is UTF-8 encoded and encrypted with the passId key; the transaction id is
				// a fresh random 16-character string on each tap.
				params.setPassid(CipherUtil.encrypt(passId.getBytes("UTF-8"), KeyProvider.getPassIdKey()));
				params.setDigestAlg("MD5");
				params.setCompanyID("06");
				params.setTransactionId(RandomUtil.randomString(16));
				String paramStr = BeanMapper.toSignString(params);
				// The signature covers the field string from BeanMapper and is put into the XML;
				// the body is form-style, as xml=...&nav=sdk.
				String sign = SignUtils.signParams(paramStr, KeyProvider.getPaySignKey());
				xmlParams = "xml=" + XmlBuilder.buildWithSign(params, sign) + "&nav=sdk";
				String url = UrlUtil.getBaseUrl(context) + "/pay/ask-for.html";
				// The reply comes back to payHandler as what 1, or as one of the error codes.
				HttpUtil.sendWithProgress(context, 1, xmlParams, url, 1, payHandler);
			} catch (RequestException e) {
				// Both catches dismiss the dialog, so it doesn't stay on screen after a build
				// failure.
				this.loadingDialog.dismiss();
				Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				this.loadingDialog.dismiss();
				Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_1000")) {
			selectDefaultCharge();
		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_5000")) {
			// Order matters here: clearSelection(false) empties the field, which fires the
			// TextWatcher and zeroes both amounts, so the preset values must be set after it. 50
			// gives 5000 plus a bonus of 500, so the preview shows 5500.
			clearSelection(false);

			// The hint takes the theme color while a preset is selected, and turns white once the
			// field is in use.
			otherAmountEdit.setHintTextColor(getResources().getColor(
					ResourceUtil.getColorId(context, "main_theme_color")));
			formatInputAmount();

			charge5000Layout.setSelected(true);
			chargeAmount = 50;
			amountFen = 5000;
			refreshAmountView();

			hideKeyboard(rootLayout);

		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_10000")) {
			clearSelection(false);

			otherAmountEdit.setHintTextColor(getResources().getColor(
					ResourceUtil.getColorId(context, "main_theme_color")));

			formatInputAmount();

			charge10000Layout.setSelected(true);
			// 100 gives 10000 plus a bonus of 1000, previewing 11000.
			chargeAmount = 100;
			amountFen = 10000;
			refreshAmountView();

			hideKeyboard(rootLayout);

		} else if (v.getId() == ResourceUtil.getId(context, "et_charge_amount_other")) {
			// Tapping the field undoes formatInputAmount. It removes the thousands separators and
			// returns to numeric input capped at 6 digits, so "1,234" becomes "1234", then it
			// re-parses the amount.
			clearSelection(true);

			otherAmountEdit.setHintTextColor(Color.WHITE);
			if (otherAmountEdit.getText().toString() != null && !"".equals(otherAmountEdit.getText().toString())) {
				setMaxInputLength(otherAmountEdit, 6);
				// 去除输入框中的","
				String editStr = otherAmountEdit.getText().toString().replace(",", "");
				otherAmountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				setMaxInputLength(otherAmountEdit, 6);
				otherAmountEdit.setText(editStr);

			}
			otherAmountEdit.setCursorVisible(true);
			otherAmountEdit.setSelected(true);

			if (otherAmountEdit.getText().toString() != null
					&& !"".equals(otherAmountEdit.getText().toString().trim())) {
				// Six digits cap the amount at 999999, so amountFen stays within int range at most
				// (99,999,900).
				chargeAmount = Integer.parseInt(otherAmountEdit.getText().toString().trim());
				amountFen = chargeAmount * 100;
			} else {
				amountFen = 0;
				chargeAmount = 0;
			}

			// Puts the cursor at the end so that typing appends.
			CharSequence text = otherAmountEdit.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			refreshAmountView();
		}

	}

	// Resets to the 10 preset in the same order as the other presets: empty the field first, then
	// set the values, refresh and hide the keyboard. The 10-preset tap and onNewIntent both use
	// it.
	private void selectDefaultCharge() {
		clearSelection(false);
		otherAmountEdit.setHintTextColor(getResources().getColor(
				ResourceUtil.getColorId(context, "main_theme_color")));
		formatInputAmount();

		charge1000Layout.setSelected(true);
		chargeAmount = 10;
		amountFen = 1000;
		refreshAmountView();

		hideKeyboard(rootLayout);
	}

	/**
	 * 根据咪咕币金额刷新页面显示
	 */
	final void refreshAmountView() {
		// A zero amount disables pay and shows 0. Otherwise the preview is amountFen plus the
		// bonus with grouping, so 2500 + 250 shows as "2,750".
		if (amountFen == 0L) {
			payButton.setEnabled(false);
			otherAmountView.setText("0");
			sendTipView.setText("咪咕币（含赠送" + MoneyFormatUtil.format(chargeAmount * 10) + "咪咕币）");
		} else {
			payButton.setEnabled(true);
			DecimalFormat df = new DecimalFormat("#,###.##");
			otherAmountView.setText(String.valueOf(df.format(amountFen + chargeAmount * 10)));
			sendTipView.setText("咪咕币（含赠送" + MoneyFormatUtil.format(chargeAmount * 10) + "咪咕币）");
		}
	}

	// Deselects the presets and the field and hides the cursor. With false it also empties the
	// text, which fires the TextWatcher.
	private void clearSelection(boolean isClickEdit) {
		charge1000Layout.setSelected(false);
		charge5000Layout.setSelected(false);
		charge10000Layout.setSelected(false);
		otherAmountEdit.setSelected(false);

		otherAmountEdit.setCursorVisible(false);
		if (!isClickEdit) {
			otherAmountEdit.setText("");
		}
	}

	/**
	 * 输入框中金额格式化
	 */
	private void formatInputAmount() {
		// Shows the typed amount with separators once a preset is chosen. It switches to plain
		// text input and raises the cap to 10 characters so that the separators fit, and skips
		// empty or already-formatted text.
		if (otherAmountEdit.getText().toString() != null && !"".equals(otherAmountEdit.getText().toString())
				&& !otherAmountEdit.getText().toString().contains(",")) {
			int editInt = Integer.parseInt(otherAmountEdit.getText().toString());
			otherAmountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			setMaxInputLength(otherAmountEdit, 10);
			otherAmountEdit.setText(MoneyFormatUtil.format(editInt));
		}
	}

	/**
	 * 限制EditText的输入长度
	 * 
	 * @param maxLength
	 */
	private static void setMaxInputLength(EditText editText, int maxLength) {
		// Replaces every filter on the field with this single length filter.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(filters);
	}

	/**
	 * 加载账户中账户余额
	 */
	private void loadAccountInfo() {
		// Queries the balances for passId. The callback sets the pay button from the current
		// amountFen and fills three balance views.
		BalanceQuery bq = new BalanceQuery(context, passId);
		bq.queryBalance(new BalanceQuery.BalanceCallback() {
			@Override
			public void onBalance(Long total, Long charge, Long send, Long deposit) {

				payButton.setEnabled(amountFen != 0);

				SharedPreferences preferences = context.getSharedPreferences("params", Context.MODE_PRIVATE);
				boolean isFromPayToChargeFlag = preferences.getBoolean("isFirstFromPayToCharge", false);

				// Only while isFirstFromPayToCharge is set, the charge balance is stored as
				// initPayMigu in the same "params" preferences.
				if (isFromPayToChargeFlag) {
					long initPayMigu = charge;
					SharedPreferences.Editor editor = context.getSharedPreferences("params", Context.MODE_PRIVATE).edit();
					editor.putLong("initPayMigu", initPayMigu);
					editor.commit();
				}

				availableView.setText(MoneyFormatUtil.format(total));
				availableChargeView.setText(MoneyFormatUtil.format(charge));
				availableSendView.setText(MoneyFormatUtil.format(send));

			}

			@Override
			public void onFailure() {
			}
		});
	}

	private void hideKeyboard(View view) {
		// Uses the given view's window token, so any view attached to this window works.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	// On the Done action it toggles the soft keyboard with HIDE_NOT_ALWAYS. It returns true for
	// every action, so the default editor-action handling never runs.
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			return true;
		}
	};
}
