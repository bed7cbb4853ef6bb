/*
 * Compound view for an image verification code, inflating a layout that holds a tips line, an
 * input field, the code image, a "get code" trigger and a progress indicator. Tapping the trigger
 * calls getVerifyCode, which shows progress and dispatches a request through the ActionDispatcher
 * given to setCallBack. The owner must pass the reply to getVerifyComplete, which restores the
 * image view, decodes the returned image and records whether a check is needed.
 * isVerificationSucess then tests the typed text against the stored ImageVerification. The fields
 * loading, isNeed, tipsType, verification and needVerification carry state between these steps.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.common.util.ImageUtils;
import com.melvenia.common.util.ToastUtil;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionDispatcher;
import com.brinevik.framwork.ActionResult;

/**
 * @Description: 图片验证码
 * @File: CustomImageVerificationView.java
 */
public class CustomImageVerificationView extends LinearLayout {

	private TextView tipsView;
	public EditText mEdtVerify;
	private ImageView verifyImageView;
	private TextView getCodeView;
	private View progressBar;
	/**
	 * Blocks a second request while one is pending; set in getVerifyCode and cleared only by
	 * getVerifyComplete.
	 */
	private boolean loading;

	private ImageVerification verification;
	/**
	 * "0" means no check is required, so isVerificationSucess returns true until a type-1 reply
	 * stores another value.
	 */
	private String isNeed = "0";
	private String tipsType;
	private ActionDispatcher callBack = null;

	private boolean needVerification = false;

	public boolean getIsNeedVerification() {
		return this.needVerification;
	}

	public void setCallBack(ActionDispatcher callBack) {
		this.callBack = callBack;
 	}

	public CustomImageVerificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View rootView = null;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated without a parent, so addView below supplies fill-width, wrap-height params in
		// place of the layout's own.
		rootView = layoutInflater.inflate(R.layout.image_verification_view,
				null);
		this.addView(rootView, new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// Views must be looked up before setListeners runs, because it uses mEdtVerify and
		// getCodeView directly.
		findViews();

		setListeners();
	}

	public CustomImageVerificationView(Context context) {
		this(context, null);
	}

	
	public void setVerifyLayoutBackgroud(int res) {
		findViewById(R.id.linear_layout_verification).setBackgroundResource(res);
	}

	public void setTipsVisible(boolean visible) {
		if (visible) {
			tipsView.setVisibility(View.VISIBLE);
		} else {
			tipsView.setVisibility(View.GONE);
		}
	}
	
	private void findViews() {
		tipsView = (TextView) findViewById(R.id.textview_verify_tips);
		mEdtVerify = (EditText) findViewById(R.id.image_verification_edit);
		verifyImageView = (ImageView) findViewById(R.id.img_consume_verification);
		getCodeView = (TextView) findViewById(R.id.get_consume_verification);
		progressBar = findViewById(R.id.verification_progressBar);
	}

	private void setListeners() {
		mEdtVerify.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// When focus is lost check that the text field
				// has valid values.
				String codeString = mEdtVerify.getText().toString();
				// Validates only when focus leaves: empty text shows a toast and the error icon;
				// otherwise the icon is cleared and the text colour reset.
				if (!hasFocus) {
					if(TextUtils.isEmpty(codeString)) {
						showToast(R.string.toast_verifycode_empty);
						setEditErr(true);
					} else {
						setEditErr(false);
						mEdtVerify.setTextColor(getResources().getColor(
								R.color.edittext_color));
					}
				}
			}
		});
		
		getCodeView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getVerifyCode();
			}
		});
	}

	private void getVerifyCode() {
		// With no callback set, loading stays true and the progress bar stays visible, since only
		// getVerifyComplete resets them.
		if (!loading) {
			loading = true;
			progressBar.setVisibility(View.VISIBLE);
			verifyImageView.setVisibility(View.GONE);
			if (callBack != null) {
				callBack.dispatch(R.id.get_consume_verification, (Object) null);
			}
		}
	}
	
	/**
	 * actionId 0 only checks availability; actionId 1 also stores isNeed, tipsType and
	 * needVerification; any other id never shows an image. Example: id 1 with isNeed "1" and an
	 * available bean decodes and stores the image; with isNeed "0" needVerification becomes false
	 * and the image is left unchanged.
	 */
	public void getVerifyComplete(int actionId, ActionResult httpResult) {
		loading = false;
		progressBar.setVisibility(View.GONE);
		verifyImageView.setVisibility(View.VISIBLE);
		if (httpResult != null) {
			boolean handle = false;
			if (httpResult.isSuccess()) {
				ImageVerification bean = (ImageVerification) httpResult.data;
				if (bean != null) {
					boolean isVerify = false;
					switch (actionId) {
					case 0:
						isVerify = bean.isAvailable();
						break;
					case 1:
						tipsType = bean.tipsType;
						isNeed = bean.isNeed;
						// Any isNeed other than "0", null included, counts as needing
						// verification.
						if ("0".equals(bean.isNeed)) {
							needVerification = false;
						} else {
							needVerification = true;
						}
						isVerify = "1".equals(bean.isNeed) && bean.isAvailable();
						break;
					default:
						isVerify = false;
						break;
					}
					if (isVerify) {
						// Tips show only when tipsType is "2"; under actionId 0 the value kept
						// from an earlier type-1 reply is used.
						setTipsVisible("2".equals(tipsType));
						Bitmap bitmap = ImageUtils.decodeBitmap(bean.img);
						verifyImageView.setImageBitmap(bitmap);
						verification = bean;
					}
					handle = true;
				}
			}
			// Reached on a failed reply or a null payload. With code 0 the image becomes a reload
			// button whose listener removes itself before refetching, so one tap sends one
			// request.
			if (!handle) {
				needVerification = false;
				if (httpResult.code == 0) {
					verifyImageView.setImageResource(R.drawable.verification_reload);
					verifyImageView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							verifyImageView.setOnClickListener(null);
							getVerifyCode();
							verifyImageView.setImageResource(0);
						}
					});
				} else if(httpResult.message != null) {
					ToastUtil.show(httpResult.message);
				}
			}
		} else {
			needVerification = false;
		}
	}
	
	private void showToast(int msg_id) {
		ToastUtil.show(msg_id);
	}

	private void setEditErr(boolean isShow) {
		mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.ic_other_verify), null,
						isShow ? getResources().getDrawable(R.drawable.status_error) : null, null);
	}
	
	/**
	 * Returns true without reading the input when isNeed is "0". Otherwise empty input, a wrong
	 * code or no available verification all give false with a toast, and the last two also request
	 * a new image.
	 */
	public boolean isVerificationSucess() {
		boolean result = true;
		if (!"0".equals(isNeed)) {
			String codeString = mEdtVerify.getText().toString();
			if(TextUtils.isEmpty(codeString)) {
				result = false;
				showToast(R.string.toast_verifycode_empty);
				if(TextUtils.isEmpty(codeString)) {
					setEditErr(true);
				}
			} else if(verification != null && verification.isAvailable()){
				if (verification.verify(codeString)) {
					result = true;
				} else {
					result = false;
					showToast(R.string.txt_verification_code_error_tips);
					getVerifyCode();
				}
			} else {
				result = false;
				showToast(R.string.txt_verification_code_error_tips);
				getVerifyCode();
			}
		}
		return result;
	}
}
