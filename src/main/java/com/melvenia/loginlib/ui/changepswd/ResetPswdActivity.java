/*
 * Lets the user choose phone or email password recovery for the account passed in its
 * requestBundle. The account is forwarded to the chosen page only when it matches that page's
 * format check. This page also closes itself on resume once a later page has set the static
 * mIsFinish flag.
 */
package com.melvenia.loginlib.ui.changepswd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.loginsdk.sdk.LoginManager;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;

/**
 * 获取密码方式页面
 * 
 */
public class ResetPswdActivity extends BaseFragmentActivity {

  private String mAccount = "";
  /**
   * Shared across activities: ResetEmailPswdActivity sets it to true after a successful send or a
   * completed upgrade, and onResume here consumes it.
   */
  public static boolean mIsFinish = false;

  @Override
  protected void onBeforeInit(Bundle savedInstanceState) {

  }

  @Override
  protected int getLayout() {
    return R.layout.activity_reset_pswd;
  }

  @Override
  public void initComponent(Bundle savedInstanceState) {
    setTitleBarVisibility(false);
    setShowFinishAnim(true);
  }

  @Override
  public void initData() {
    initIntentBundle(getIntent().getBundleExtra("requestBundle"));

  }

  /**
   * 接受传递过来的参数
   */
  private void initIntentBundle(Bundle bundle) {
    if (bundle != null) {
      // Becomes null if the key is missing; the TextUtils.isEmpty checks below treat null as
      // empty.
      mAccount = bundle.getString("account");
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

    findViewById(R.id.resetPhonePswdLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        jumpToResetPhone();
      }
    });

    findViewById(R.id.resetEmailPswdLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        jumpToResetEmail();
      }
    });

  }

  /** 跳转到手机找回密码页面 */
  private void jumpToResetPhone() {
    Intent intentTo = new Intent(this, ResetPhonePswdActivity.class);
    Bundle mBundle = new Bundle();
    String temp = "";
    // An account that fails checkMobileNumer is replaced by an empty string, so the phone page
    // never receives text that the check rejects, such as an email address.
    if (!TextUtils.isEmpty(mAccount)) {
      if (LoginManager.checkMobileNumer(mAccount)) {
        temp = mAccount;
      }
    }
    mBundle.putString("account", temp);
    intentTo.putExtra("requestBundle", mBundle);
    start_Activity(intentTo);
  }

  /** 跳转到邮箱找回密码页面 */
  private void jumpToResetEmail() {
    Intent intentTo = new Intent(this, ResetEmailPswdActivity.class);
    Bundle mBundle = new Bundle();
    String temp = "";
    // Same rule for the email page: only an account that checkEmailAddress accepts is forwarded,
    // and an empty or null account skips the check and sends an empty string.
    if (!TextUtils.isEmpty(mAccount)) {
      if (LoginManager.checkEmailAddress(mAccount)) {
        temp = mAccount;
      }
    }
    mBundle.putString("account", temp);
    intentTo.putExtra("requestBundle", mBundle);
    start_Activity(intentTo);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The flag is reset before finishing so it cannot also close a later instance of this page.
    if (mIsFinish) {
      mIsFinish = false;
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }
}
