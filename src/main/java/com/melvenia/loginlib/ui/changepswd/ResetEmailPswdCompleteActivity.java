/*
 * Shows the server's recovery tips as HTML with tappable links. The view-email button opens the
 * mail site URL in whichever app handles ACTION_VIEW. Both values arrive in the requestBundle
 * extra sent by ResetEmailPswdActivity.
 */
package com.melvenia.loginlib.ui.changepswd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenia.loginlib.R;
import com.melvenia.loginlib.ui.base.activity.BaseFragmentActivity;
import com.brinevik.core.utils.StringHelp;

/**
 * 重置邮箱密码完成页面
 * 
 */
public class ResetEmailPswdCompleteActivity extends BaseFragmentActivity {

  /** 查看邮箱按钮 */
  private Button mViewEmailButton;
  /** 提示语 */
  private TextView mTipsTextView;
  /** 邮箱网站 */
  private String mEmailWebSite = "";

  @Override
  protected void onBeforeInit(Bundle savedInstanceState) {

  }

  @Override
  protected int getLayout() {
    return R.layout.activity_reset_email_pswd_complete;
  }

  @Override
  public void initComponent(Bundle savedInstanceState) {
    setTitleBarVisibility(false);
    setShowFinishAnim(true);
    mViewEmailButton = (Button) findViewById(R.id.viewEmailButton);
    mTipsTextView = (TextView) findViewById(R.id.tipsTextView);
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
      String tips = bundle.getString("tips");
      // Becomes null if the bundle lacks this key, which jumpToEmailUrl checks for.
      mEmailWebSite = bundle.getString("emailWebSite");
      mTipsTextView.setText(StringHelp.fromHtml(tips));
      // LinkMovementMethod makes the links inside the HTML text respond to taps.
      mTipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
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

    mViewEmailButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        jumpToEmailUrl();
      }
    });
  }

  /** 跳转到邮箱请求 */
  private void jumpToEmailUrl() {
    // Without a site the button does nothing.
    if (mEmailWebSite == null || mEmailWebSite.length() == 0) {
      return;
    }
    Uri uri = Uri.parse(mEmailWebSite);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // If no installed app can handle the URI, the exception is swallowed and the page stays as it
    // is.
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No app can open this address.
    }
  }
  
  @Override
  public void onBackPressed() {
    finish();
  }
}
