/*
 * A full-screen dialog that collects a verification code and a new password (typed twice) and
 * submits an account upgrade request through LoginManager. The caller constructs it, calls init
 * with a from-type and account details to choose which of the code row, slide check, phone line
 * and email line are visible, then calls show. Focus and text listeners check each field, mark it
 * red with an error icon, show a shaking tip, and enable the complete button only when the needed
 * fields are filled. Two AsyncTasks request a code (starting a 60-second resend countdown) and
 * send the upgrade. On success the dialog reports to OnMiguUpdateListener and dismisses itself;
 * any other dismissal is reported as a cancel.
 */
package com.melvenia.loginlib.ui.miguupdate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginlib.loginsdk.bean.MiguUpgradeInfo;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.widgets.SlideVerifyLayout;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.ToastUtils;

public class MiguUpdateDialog extends Dialog {
  /**
   * Receives the success and cancel callbacks; when null, results are shown only as toasts.
   */
  private OnMiguUpdateListener mListener;
  private boolean mIsInit = false;
  /**
   * Set only when the upgrade task succeeds and a listener is present, so the dismiss listener can
   * tell a successful close from a cancel.
   */
  private boolean mIsUpdateSuccess = false;

  private ScrollView mScrollView;
  private ImageView mBackButton;
  private EditText mVerificationCodeEditText;
  private EditText mPswdEditText;
  private EditText mPswdConfirmEditText;
  private Button mGetVerificationCodeButton;
  private Button mCompleteButton;
  private SlideVerifyLayout mSlideVerifyLayout;
  private TextView mErrorTip;
  private TextView mPhoneTextView;
  private TextView mEmailTextView;
  private RelativeLayout mVCLayout;

  private Animation mShakeAnimation;
  /**
   * The running resend countdown, or null when none is active; startTimeCounter and
   * stopTimeCounter keep at most one alive.
   */
  private VerifyTimeCounter mVerifyTimeCounter;
  /**
   * True from the moment a code request starts until its result arrives, so repeated clicks on the
   * code button do not start overlapping requests.
   */
  private boolean mIsGettingVerify;

  /**
   * Chooses the layout in initFromTypeView and, when it equals 3, switches the upgrade task to the
   * email reset call.
   */
  private int mFromType = -1;
  private String mPhone = "";
  private String mEmail = "";
  private String mBindAccount = "";
  private String mPswd = "";
  private String mConfirmPswd = "";
  /**
   * Session id returned by a successful code request; it stays empty until then, and the complete
   * button refuses to submit while the code row is visible and this is empty.
   */
  private String mVCodeSessionID = "";

  /**
   * Inflates the layout and wires the listeners right away, so every view field is bound before
   * init or show can use it.
   */
  public MiguUpdateDialog(Context context) {
    super(context, R.style.AlertDialogCustom);
    if (!mIsInit) {
      setContentView(R.layout.activity_migu_update);
      findViews();
      setListeners();
      mIsInit = true;
    }
  }

  private void findViews() {
    mScrollView = (ScrollView) findViewById(R.id.scrollview);
    mBackButton = (ImageView) findViewById(R.id.backButton);
    mVerificationCodeEditText = (EditText) findViewById(R.id.verificationCodeEditText);
    mPswdEditText = (EditText) findViewById(R.id.pswdEditText);
    mPswdConfirmEditText = (EditText) findViewById(R.id.pswdConfirmEditText);
    mGetVerificationCodeButton = (Button) findViewById(R.id.getVerificationCodeButton);
    mCompleteButton = (Button) findViewById(R.id.completeButton);
    mSlideVerifyLayout = (SlideVerifyLayout) findViewById(R.id.slideVerifyLayout);
    mPhoneTextView = (TextView) findViewById(R.id.phoneTextView);
    mEmailTextView = (TextView) findViewById(R.id.emailTextView);
    mVCLayout = (RelativeLayout) findViewById(R.id.vcLayout);
    mErrorTip = (TextView) findViewById(R.id.errorTip);
  }

  /**
   * Attaches every listener. The focus listeners only validate when a field loses focus and clear
   * the red marking when it gains focus, while the text watchers re-evaluate the complete button
   * after each edit.
   */
  private void setListeners() {
    // Any dismissal, whether from the back button, the system or a successful upgrade, stops the
    // countdown; onCancel fires only when no success was recorded.
    setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        stopTimeCounter();
        if (mListener != null && !mIsUpdateSuccess) {
          mListener.onCancel();
        }
      }
    });
    mBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // The IME Next action moves focus along code, password and confirm, which in turn fires the
    // focus-loss validation of the field being left.
    mVerificationCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
          case EditorInfo.IME_ACTION_NEXT:
            mPswdEditText.requestFocus();
            handled = true;
            break;
        }
        return handled;
      }
    });
    mVerificationCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String vCode = mVerificationCodeEditText.getText().toString();
        // An empty code and a code shorter than 6 characters get different tips; for example
        // "1234" gives the at-least-six message, while any 6 or more characters clear the error.
        if (!hasFocus) {
          if (TextUtils.isEmpty(vCode)) {
            setEditErr(mVerificationCodeEditText, true);
            showErrTip(R.string.register_vcode_can_not_null);
          } else if (vCode.length() < 6) {
            setEditErr(mVerificationCodeEditText, true);
            showErrTip(R.string.register_vcode_least_six);
          } else {
            setEditErr(mVerificationCodeEditText, false);
            cleanErrTip();
          }
        } else {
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
        boolean handled = false;
        switch (actionId) {
          case EditorInfo.IME_ACTION_NEXT:
            mPswdConfirmEditText.requestFocus();
            handled = true;
            break;
        }
        return handled;
      }
    });
    mPswdEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String pswd = mPswdEditText.getText().toString();
        if (!hasFocus) {
          if (TextUtils.isEmpty(pswd)) {
            setEditErr(mPswdEditText, true);
            showErrTip(R.string.password_can_not_null);
          } else if (LoginManager.checkPassWordIsNumber(pswd) && pswd.length() < 8) {
            setEditErr(mPswdEditText, true);
            showErrTip(R.string.password_only_number);
          } else if (pswd.length() < 6) {
            setEditErr(mPswdEditText, true);
            showErrTip(R.string.pswd_least_six);
          } else {
            // check pswd has effective
            if (!LoginManager.checkPassWordIsEffective(pswd)) {
              setEditErr(mPswdEditText, true);
              showErrTip(R.string.pswd_has_illegal_char);
            } else {
              setEditErr(mPswdEditText, false);
              cleanErrTip();
            }
          }
        } else {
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
        if (!hasFocus) {
          if (TextUtils.isEmpty(confirmPswd)) {
            setEditErr(mPswdConfirmEditText, true);
            showErrTip(R.string.confirm_password_can_not_null);
          } else if (!confirmPswd.equals(mPswdEditText.getText().toString())) {
            setEditErr(mPswdConfirmEditText, true);
            showErrTip(R.string.double_pswd_unequals);
          } else if (LoginManager.checkPassWordIsNumber(confirmPswd) && confirmPswd.length() < 8) {
            setEditErr(mPswdConfirmEditText, true);
            showErrTip(R.string.password_only_number);
          } else if (confirmPswd.length() < 6) {
            setEditErr(mPswdConfirmEditText, true);
            showErrTip(R.string.pswd_least_six);
          } else {
            // check pswd has effective
            if (!LoginManager.checkPassWordIsEffective(confirmPswd)) {
              setEditErr(mPswdConfirmEditText, true);
              showErrTip(R.string.pswd_has_illegal_char);
            } else {
              setEditErr(mPswdConfirmEditText, false);
              cleanErrTip();
            }
          }
        } else {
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
        // Relabels the button immediately as feedback; the task's onPreExecute then sets the busy
        // flag and shows the loading dialog.
        if (!mIsGettingVerify) {
          mGetVerificationCodeButton.setText(R.string.register_getting_verify);
          new GetVerifyTask(mPhone).execute();
        }
      }
    });
    // Runs the checks in a fixed order and stops at the first failure: the code length (only if
    // the code row is visible), empty fields, mismatch, numeric and length rules, allowed
    // characters, a code session, and finally the slide check.
    mCompleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String vCode = mVerificationCodeEditText.getText().toString();
        String pswd = mPswdEditText.getText().toString();
        String confirmPswd = mPswdConfirmEditText.getText().toString();

        // When the code row is hidden the code is ignored entirely, so the email path never blocks
        // on an empty code.
        if (mVCLayout.getVisibility() == View.VISIBLE && vCode.length() < 6) {
          setEditErr(mVerificationCodeEditText, true);
          showErrTip(R.string.register_vcode_least_six);
        } else {
          if (TextUtils.isEmpty(pswd) || TextUtils.isEmpty(confirmPswd)) {
            if (TextUtils.isEmpty(pswd)) {
              setEditErr(mPswdEditText, true);
              showErrTip(R.string.password_can_not_null);
              return;
            }

            if (TextUtils.isEmpty(confirmPswd)) {
              setEditErr(mPswdConfirmEditText, true);
              showErrTip(R.string.confirm_password_can_not_null);
              return;
            }
          }

          if (!pswd.equals(confirmPswd)) {
            setEditErr(mPswdConfirmEditText, true);
            showErrTip(R.string.double_pswd_unequals);
          } else if (LoginManager.checkPassWordIsNumber(pswd) && pswd.length() < 8) {
            setEditErr(mPswdEditText, true);
            showErrTip(R.string.password_only_number);
          } else if (pswd.length() < 6) {
            setEditErr(mPswdEditText, true);
            showErrTip(R.string.pswd_least_six);
          } else {
            // check pswd has effective
            if (!LoginManager.checkPassWordIsEffective(pswd)) {
              setEditErr(mPswdEditText, true);
              showErrTip(R.string.pswd_has_illegal_char);
              return;
            }

            // A code typed without a successful request has no session id, so the user is told to
            // fetch a code first instead of sending an unusable request.
            if (mVCLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mVCodeSessionID)) {
              ToastUtils.showShort(R.string.dm_get_verify_first);
              return;
            }

            // Error marks are cleared before the slide check, so a failed slide check shows only a
            // toast while the fields look valid.
            setEditErr(mVerificationCodeEditText, false);
            setEditErr(mPswdEditText, false);
            setEditErr(mPswdConfirmEditText, false);
            cleanErrTip();

            if (mSlideVerifyLayout.getVisibility() == View.VISIBLE && !mSlideVerifyLayout.isSuccess()) {
              ToastUtils.showShort(R.string.toast_verify_error);
              return;
            }

            // The old password is always sent as an empty string, and vCode is passed even when
            // the code row is hidden.
            new MiguUpdateTask(mPhone, mEmail, "", pswd, vCode, mVCodeSessionID).execute();
          }
        }
      }
    });
  }

  /**
   * Must be called before show and before any error tip appears, because it configures visibility,
   * pre-fills both password fields and loads the shake animation that showErrTip uses.
   */
  public void init(int fromType,
                   String phone,
                   String email,
                   String bindAccount,
                   String pswd,
                   String confirmPswd) {
    mFromType = fromType;
    mPhone = phone;
    mEmail = email;
    mBindAccount = bindAccount;
    mPswd = pswd;
    mConfirmPswd = confirmPswd;

    initFromTypeView(fromType);
    initData();
  }

  /**
   * Values 1 and 4 pick the layout from the supplied data: with a phone, the code row and phone
   * line are shown and the email line only when a bind account exists; with just an email, the
   * slide check replaces the code row and the phone line shows the bind account if one is given.
   * Value 2 is the phone layout and 3 the email-only layout. Any other value, or 1 or 4 with no
   * phone and no email, leaves the inflated visibilities untouched.
   */
  private void initFromTypeView(int fromType) {
    switch (fromType) {
      case 1:
      case 4:
        if (!TextUtils.isEmpty(mPhone)) {
          if (!TextUtils.isEmpty(mBindAccount)) {
            configViewType(false, true, true, true);
            mPhoneTextView.setText(getContext().getString(R.string.migu_update_phone, mPhone));
            mEmailTextView.setText(getContext().getString(R.string.migu_update_email, mBindAccount));
          } else {
            configViewType(false, true, true, false);
            mPhoneTextView.setText(getContext().getString(R.string.migu_update_phone, mPhone));
          }
        } else if (!TextUtils.isEmpty(mEmail)) {
          if (!TextUtils.isEmpty(mBindAccount)) {
            configViewType(true, false, true, true);
            mPhoneTextView.setText(getContext().getString(R.string.migu_update_phone, mBindAccount));
            mEmailTextView.setText(getContext().getString(R.string.migu_update_email, mEmail));
          } else {
            configViewType(true, false, false, true);
            mEmailTextView.setText(getContext().getString(R.string.migu_update_email, mEmail));
          }
        }
        break;
      case 2:
        configViewType(false, true, true, false);
        mPhoneTextView.setText(getContext().getString(R.string.migu_update_phone, mPhone));
        break;
      case 3:
        configViewType(true, false, false, true);
        mEmailTextView.setText(getContext().getString(R.string.migu_update_email, mEmail));
        break;
    }

    // Pre-filling triggers the password text watchers, but the button state is settled again in
    // initData once visibility is final.
    mPswdEditText.setText(mPswd);
    mPswdConfirmEditText.setText(mConfirmPswd);
  }

  /**
   * Hidden views use GONE, so they take no space; the other checks in this class read these
   * visibilities back to decide which inputs are required.
   */
  private void configViewType(boolean isSlideVerifyShow, boolean isVcShow, boolean isPhoneShow, boolean isEmailShow) {
    mSlideVerifyLayout.setVisibility(isSlideVerifyShow ? View.VISIBLE : View.GONE);
    mVCLayout.setVisibility(isVcShow ? View.VISIBLE : View.GONE);
    mPhoneTextView.setVisibility(isPhoneShow ? View.VISIBLE : View.GONE);
    mEmailTextView.setVisibility(isEmailShow ? View.VISIBLE : View.GONE);
  }

  private void initData() {
    changeCompleteBtnEnableStatus();
    cleanErrTip();
    mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_input_error_shake);

    // The slide check is set up and its data loaded only when it is visible, with its own toasts
    // turned off so this dialog controls the messages.
    if (mSlideVerifyLayout.getVisibility() == View.VISIBLE) {
      mSlideVerifyLayout.setScrollView(mScrollView);
      mSlideVerifyLayout.setIsNeedAutoToast(false);
      mSlideVerifyLayout.getData();
    }
  }

  /**
   * Enabled only when both password fields are non-empty and either the code row is hidden or a
   * code has been typed; for example, with the code row visible and an empty code the button stays
   * disabled whatever the passwords hold.
   */
  private void changeCompleteBtnEnableStatus() {
    String vCode = mVerificationCodeEditText.getText().toString();
    String pswd = mPswdEditText.getText().toString();
    String confirmPswd = mPswdConfirmEditText.getText().toString();

    if (!TextUtils.isEmpty(pswd) && !TextUtils.isEmpty(confirmPswd)) {
      if (mVCLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(vCode)) {
        mCompleteButton.setEnabled(true);
      } else {
        mCompleteButton.setEnabled(false);
      }
    } else {
      mCompleteButton.setEnabled(false);
    }
  }

  /**
   * Only one tip is visible at a time; each call replaces the text and replays the shake.
   */
  private void showErrTip(int resId) {
    mErrorTip.setText(resId);
    mErrorTip.setVisibility(View.VISIBLE);
    mErrorTip.startAnimation(mShakeAnimation);
  }

  /**
   * INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift when errors
   * come and go.
   */
  private void cleanErrTip() {
    mErrorTip.setVisibility(View.INVISIBLE);
  }

  /**
   * Switches the field between red text with an error icon at its end and gray text with no icon.
   */
  private void setEditErr(EditText editText, boolean isError) {
    editText.setTextColor(getContext().getResources().getColor(isError ? R.color.frame_color_ff0000 : R.color.frame_color_5a5a5a));
    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, isError ? getContext().getResources().getDrawable(R.drawable.status_error) : null, null);
  }

  /**
   * Any running countdown is cancelled and discarded first, so a second successful request
   * restarts the full 60 seconds rather than running two timers.
   */
  private void startTimeCounter() {
    if (mVerifyTimeCounter != null) {
      mVerifyTimeCounter.cancel();
      mVerifyTimeCounter = null;
    }

    if (mVerifyTimeCounter == null) {
      mVerifyTimeCounter = new VerifyTimeCounter(60 * 1000, 1000);
      mVerifyTimeCounter.start();
    }
  }

  /**
   * Unlike a natural finish, stopping restores the plain get-code label and re-enables the button.
   */
  private void stopTimeCounter() {
    if (mVerifyTimeCounter != null) {
      mVerifyTimeCounter.stop();
      mVerifyTimeCounter = null;
    }
  }

  /**
   * The window is sized to fill the screen and set to pan, not resize, when the keyboard opens;
   * both are applied before super.show.
   */
  @Override
  public void show() {
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    super.show();
  }

  public void setOnMiguUpdateListener(OnMiguUpdateListener listener) {
    mListener = listener;
  }

  public interface OnMiguUpdateListener {
    void onUpdateSuccess(String tips);

    void onCancel();
  }

  /**
   * Counts down 60 seconds in 1-second ticks, keeping the code button disabled. The label uses
   * whole seconds by integer division, so 59400 ms left shows 59. On finish the button is
   * re-enabled with the retry label.
   */
  private class VerifyTimeCounter extends CountDownTimer {
    public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      mGetVerificationCodeButton.setEnabled(false);
      mGetVerificationCodeButton.setText(getContext().getString(R.string.dm_get_verify_tick, (millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
      mGetVerificationCodeButton.setEnabled(true);
      mGetVerificationCodeButton.setText(R.string.dm_get_verify_retry);
    }

    private void stop() {
      mGetVerificationCodeButton.setEnabled(true);
      mGetVerificationCodeButton.setText(R.string.dm_get_verify);
      cancel();
    }
  }

  /**
   * Requests a verification code for the given phone with the account-upgrade verify type. The
   * loading dialog is created, shown and dismissed under the same tag string.
   */
  private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<VertifyCodeInfoBean>> {
    private String mPhoneNumber;

    public GetVerifyTask(String phone) {
      mPhoneNumber = phone;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      mIsGettingVerify = true;
      LoadingDialogManager.getInstance().createDialog(getContext(), "GetVerifyTask", getContext().getString(R.string.register_vcode_getting_now));
      LoadingDialogManager.getInstance().showDialog("GetVerifyTask");
    }

    @Override
    protected ResponseBean<VertifyCodeInfoBean> doInBackground(String... params) {
      return LoginManager.getCAPTCHA(getContext(), mPhoneNumber, VerifyTypeConstants.VERIFY_TYPE_ACCOUNT_UPGRADE);
    }

    @Override
    protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> responseBean) {
      super.onPostExecute(responseBean);

      // The busy flag is cleared on both outcomes. Only success stores the session id and starts
      // the countdown; failure restores the get-code label and toasts the server message, or a
      // generic one when there is none.
      mIsGettingVerify = false;
      if (responseBean != null && responseBean.isSuccess()) {
        startTimeCounter();

        VertifyCodeInfoBean infoBean = responseBean.result;
        mVCodeSessionID = infoBean.sessionID;
      } else {
        mGetVerificationCodeButton.setText(R.string.dm_get_verify);

        if (responseBean != null && responseBean.message != null) {
          ToastUtils.showShort(responseBean.message);
        } else {
          ToastUtils.showShort(R.string.dm_toast_get_verify_failed);
        }
      }

      LoadingDialogManager.getInstance().dismissDialog("GetVerifyTask");
    }
  }

  /**
   * Sends the upgrade with the values captured when the complete button was clicked, under its own
   * loading dialog tag.
   */
  private class MiguUpdateTask extends AsyncTask<Void, Void, ResponseBean<MiguUpgradeInfo>> {
    private String phone;
    private String email;
    private String oldPswd;
    private String pswd;
    private String vCode;
    private String vCodeSessionID;

    public MiguUpdateTask(String phone, String email, String oldPswd, String pswd, String vCode, String vCodeSessionID) {
      this.phone = phone;
      this.email = email;
      this.oldPswd = oldPswd;
      this.pswd = pswd;
      this.vCode = vCode;
      this.vCodeSessionID = vCodeSessionID;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      LoadingDialogManager.getInstance().createDialog(getContext(), "MiguUpdateTask", getContext().getString(R.string.migu_update_progress_msg));
      LoadingDialogManager.getInstance().showDialog("MiguUpdateTask");
    }

    @Override
    protected ResponseBean<MiguUpgradeInfo> doInBackground(Void... params) {
      // From-type 3 uses the email reset call with just the email and new password; every other
      // type uses the phone upgrade call with all captured values.
      return (mFromType == 3) ?
              LoginManager.resetEmailUpgrade(getContext(), email, pswd) :
              LoginManager.upgradeMiGuByPhoneNumber(getContext(), phone, email, oldPswd, pswd, vCode, vCodeSessionID);
    }

    @Override
    protected void onPostExecute(ResponseBean<MiguUpgradeInfo> bean) {
      super.onPostExecute(bean);
      // On success the flag is set before dismiss, so the dismiss listener skips onCancel. On
      // failure the dialog stays open for another try, toasting the message only when it is
      // non-empty.
      if (bean != null && bean.isSuccess()) {
        ToastUtils.showShort(bean.message);
        MiguUpgradeInfo result = bean.result;
        if (mListener != null) {
          mIsUpdateSuccess = true;
          mListener.onUpdateSuccess(result.tips);
        }
        dismiss();
      } else {
        mIsUpdateSuccess = false;
        if (bean != null && !TextUtils.isEmpty(bean.message)) {
          ToastUtils.showShort(bean.message);
        }
      }
      LoadingDialogManager.getInstance().dismissDialog("MiguUpdateTask");
    }
  }
}
