/*
 * Collects an email address and validates it when focus leaves the field and again when the next
 * button is pressed. The slide verification must also pass before a password-recovery email is
 * requested in a background task. On success it opens ResetEmailPswdCompleteActivity with the
 * address, the server's tips and the mail site. It then sets ResetPswdActivity.mIsFinish so the
 * chooser page closes on resume, and finishes itself. A response marked as other opens the upgrade
 * confirm dialog instead.
 */
package com.melvenia.loginlib.ui.changepswd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.loginlib.loginsdk.bean.ResponseBean;
import com.melvenia.loginlib.loginsdk.bean.TipsResponse;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;
import com.melvenia.loginlib.ui.login.LoginActivity;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateConfirmDialog;
import com.melvenia.loginlib.ui.miguupdate.MiguUpdateDialog;
import com.melvenia.loginlib.ui.widgets.SlideVerifyLayout;
import com.brinevik.component.uikit.dialog.LoadingDialogManager;
import com.brinevik.core.utils.ToastUtils;

/**
 * 重置邮箱密码页面
 * 
 */
public class ResetEmailPswdActivity extends BaseFragmentActivity {

  /** 输入帐号edit */
  private EditText mAccountEditText;
  /** 确认按钮 */
  private Button mNextButton;
  /** 抖动动画 */
  private Animation mShakeAnimation;
  /** 滑动验证控件 */
  private SlideVerifyLayout mSlideVerifyLayout;
  /** 输入帐号错误提示 */
  private TextView mErrorTip;

  @Override
  protected void onBeforeInit(Bundle savedInstanceState) {

  }

  @Override
  protected int getLayout() {
    return R.layout.activity_reset_email_pswd;
  }

  @Override
  public void initComponent(Bundle savedInstanceState) {
    setTitleBarVisibility(false);
    setShowFinishAnim(true);
    mAccountEditText = (EditText) findViewById(R.id.accountEditText);
    mNextButton = (Button) findViewById(R.id.nextButton);
    mSlideVerifyLayout = (SlideVerifyLayout) findViewById(R.id.slideVerifyLayout);
    mErrorTip = (TextView) findViewById(R.id.errorTip);
  }

  @Override
  public void initData() {
    // The bundle is optional; without it the input starts empty and the next button starts
    // disabled.
    initIntentBundle(getIntent().getBundleExtra("requestBundle"));

    // 隐藏提示
    cleanErrTip();

    // 抖动动画
    mShakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.login_input_error_shake);

    // 滑动验证
    mSlideVerifyLayout.setIsNeedAutoToast(false);
    mSlideVerifyLayout.getData();

    // Sets the button state from the current input text, which covers any account already filled
    // in from the bundle.
    changeNextBtnEnableStatus();

  }

  /**
   * 接受传递过来的参数
   */
  private void initIntentBundle(Bundle bundle) {
    if (bundle != null) {
      String account = bundle.getString("account");
      mAccountEditText.setText(account);
    }
  }

  @Override
  public void setListener() {
    findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mAccountEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        String account = mAccountEditText.getText().toString();
        // Validation runs only when focus leaves the field; regaining focus removes the red
        // marking but leaves any visible tip in place.
        if (!hasFocus) {
          if (TextUtils.isEmpty(account)) {
            setEditErr(mAccountEditText, true);
            showErrTip(R.string.register_account_can_not_null);
          } else if (!LoginManager.checkEmailAddress(account)) {
            setEditErr(mAccountEditText, true);
            showErrTip(R.string.account_or_password_error);
          } else {
            setEditErr(mAccountEditText, false);
            cleanErrTip();
          }
        } else {
          setEditErr(mAccountEditText, false);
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

        // Only emptiness is checked here, so a malformed address still enables the button and is
        // reported only on focus loss or on click.
        changeNextBtnEnableStatus();
      }
    });
    mNextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String account = mAccountEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
          setEditErr(mAccountEditText, true);
          showErrTip(R.string.register_account_can_not_null);
        } else if (!LoginManager.checkEmailAddress(account)) {
          setEditErr(mAccountEditText, true);
          showErrTip(R.string.account_or_password_error);
        } else {
          setEditErr(mAccountEditText, false);
          cleanErrTip();
          // Slide verification is checked only after the address passes both checks, so an empty
          // or malformed address shows the field error instead of this toast.
          if (!mSlideVerifyLayout.isSuccess()) {
            ToastUtils.showShort(R.string.toast_verify_error);
            return;
          }

          // A new task is built on each click, because an AsyncTask instance can be executed only
          // once.
          new GetBackEmailPwd(account).execute();
        }

      }
    });
  }

  /** 展示错误信息 */
  private void showErrTip(int errMsgID) {
    mErrorTip.setText(errMsgID);
    mErrorTip.setVisibility(View.VISIBLE);
    mErrorTip.startAnimation(mShakeAnimation);
  }

  /** 清空错误提示信息 */
  private void cleanErrTip() {
    // INVISIBLE keeps the space the tip occupies, so the layout does not shift when the tip
    // toggles.
    mErrorTip.setVisibility(View.INVISIBLE);
  }

  /**
   * 设置输入框错误，是否显示红色提示
   */
  private void setEditErr(EditText edit, boolean isError) {
    // In the error state the text turns red and the status_error drawable is placed on the right;
    // otherwise the text turns grey and every compound drawable is removed.
    edit.setTextColor(getContext().getResources().getColor(
        isError ? R.color.frame_color_ff0000 : R.color.frame_color_5a5a5a));
    edit.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        isError ? getResources().getDrawable(R.drawable.status_error) : null,
        null);
  }

  /**
   * 根据输入的帐号，判断下一步按钮是否可以使用
   */
  private void changeNextBtnEnableStatus() {
    if (TextUtils.isEmpty(mAccountEditText.getText().toString())) {
      mNextButton.setEnabled(false);
    } else {
      mNextButton.setEnabled(true);
    }
  }

  /**
   * 后台异步发送找回密码邮件
   */
  private class GetBackEmailPwd extends AsyncTask<Void, Void, ResponseBean<BaseBean>> {
    /** email */
    private String email;

    public GetBackEmailPwd(String email) {
      this.email = email;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog is created and shown under the tag GetBackEmailPwd, the same tag onPostExecute
      // dismisses, so the two strings must stay equal.
      LoadingDialogManager.getInstance().createDialog(getContext(), "GetBackEmailPwd");
      LoadingDialogManager.getInstance().showDialog("GetBackEmailPwd");
    }

    @Override
    protected ResponseBean<BaseBean> doInBackground(Void... params) {
      // Runs on the worker thread; the result is handed to onPostExecute on the main thread.
      ResponseBean<BaseBean> responseBean =
          LoginManager.getBackEmailPswdBySendEmail(getContext(), email);
      return responseBean;
    }

    @Override
    protected void onPostExecute(ResponseBean<BaseBean> responseBean) {
      super.onPostExecute(responseBean);
      // 判断返回结果
      if (responseBean != null && responseBean.isSuccess()) {
        ToastUtils.showShort(responseBean.message);
        // Expects the success result to be a TipsResponse; any other type throws a
        // ClassCastException here.
        TipsResponse tipsRsp = (TipsResponse) responseBean.result;
        Intent intentTo = new Intent(getContext(), ResetEmailPswdCompleteActivity.class);
        Bundle bundle = new Bundle();
        // The address is read from the input at completion time, not from the task's email field.
        bundle.putString("email", mAccountEditText.getText().toString());
        bundle.putString("tips", tipsRsp.tips);
        bundle.putString("emailWebSite", tipsRsp.emailWebSite);
        intentTo.putExtra("requestBundle", bundle);
        start_Activity(intentTo);
        // Read by ResetPswdActivity.onResume, which clears the flag and finishes, so going back
        // from the next page skips the chooser.
        ResetPswdActivity.mIsFinish = true;
        finish();
      } else if (responseBean != null && responseBean.isOther()) {
        // 显示咪咕账号升级提示dialog
        showMiguUpdateConfirmDialog();
      } else if (responseBean != null) {
        ToastUtils.showShort(responseBean.message);
      }
      // Runs after every branch, including the ones that finish the activity.
      LoadingDialogManager.getInstance().dismissDialog("GetBackEmailPwd");
    }
  }
  
  @Override
  public void onBackPressed() {
    finish();
  }
  
  /**
   * 展示咪咕账号升级提示dialog
   */
  private void showMiguUpdateConfirmDialog() {
    // Only the current input text is taken from this page; the other arguments are passed as they
    // stand. On upgrade success the message is stored in LoginActivity.mEmailTips, the chooser is
    // flagged to close, and this page finishes; cancel leaves the page open.
    new MiguUpdateConfirmDialog(getContext(), 
                                3, 
                                "", 
                                mAccountEditText.getText().toString(), 
                                "", 
                                "", 
                                "", 
                                new MiguUpdateDialog.OnMiguUpdateListener() {
        @Override
        public void onUpdateSuccess(String message) {
          LoginActivity.mEmailTips = message;
          ResetPswdActivity.mIsFinish = true;
          finish();
        }

        @Override
        public void onCancel() {
        }
      }).showDialog();
  }
}
