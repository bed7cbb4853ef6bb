/*
 * Shows a login error message with forgot-password and try-again actions. onCreate inflates a
 * layout looked up by name, makes the window full width and centred, fills in the message and
 * wires both buttons to their listeners. Those listeners read this dialog's context and
 * phoneNumber.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.util.KeyNameHelper;
import com.cmcc.util.ResourceUtil;

/**
 * <p>
 * 描述: 登录提示框
 */
public final class LoginRemindDialog extends Dialog {

  /**
   * Package-private so ForgotPasswordClickListener can start an activity from it and prefill the
   * number.
   */
  Context context = null;
  String phoneNumber = null;
  private String message = null;
  private TextView tipTextView = null;
  private TextView forgotPasswordView = null;
  private TextView tryAgainView = null;

  /**
   * 构造函数
   * 
   * @param context 上下文
   */
  public LoginRemindDialog(Context context, String phoneNumber, String message) {
    super(context);
    this.context = context;
    this.message = message;
    this.phoneNumber = phoneNumber;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    this
        .setContentView(ResourceUtil.getLayoutId(this.context, "sso_dialog_login_remind"));

    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    Window window = this.getWindow();

    WindowManager.LayoutParams windowParams = window.getAttributes();
    windowParams.gravity = Gravity.CENTER;

    windowParams.width = LayoutParams.MATCH_PARENT;

    window.setAttributes(windowParams);

    this.setCanceledOnTouchOutside(false);
    // Back closes the dialog, but a tap outside does not.
    this.setCancelable(true);

    this.tipTextView =
        (TextView) this.findViewById(ResourceUtil.getId(this.context,
            "sso_errortip_tv"));
    tipTextView.setText(this.message);

    this.forgotPasswordView =
        (TextView) this.findViewById(ResourceUtil.getId(this.context,
            "sso_forgetpwd_tv"));

    this.tryAgainView =
        (TextView) this.findViewById(ResourceUtil.getId(this.context,
            "sso_tryagain_tv"));

    // The forgot-password link is hidden only for a non-null account that KeyNameHelper classes as
    // not a phone account; a null number keeps the link visible.
    if (phoneNumber != null && KeyNameHelper.isNonPhoneAccount(phoneNumber)) {

      forgotPasswordView.setVisibility(View.GONE);

    }

    forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(
        this));

    tryAgainView.setOnClickListener(new TryAgainClickListener(this));
  }

}
