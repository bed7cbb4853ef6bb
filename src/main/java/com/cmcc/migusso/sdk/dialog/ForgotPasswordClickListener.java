/*
 * Handles the forgot-password tap: it closes the login reminder dialog and opens
 * FindPasswordActivity for a result with request code 51, passing the entered number along when it
 * is a phone number.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cmcc.migusso.sdk.activity.FindPasswordActivity;
import com.cmcc.util.KeyNameHelper;

/**
 * <p>
 * 描述: 忘记密码按钮点击事件
 */
final class ForgotPasswordClickListener implements
            View.OnClickListener {
  
  final LoginRemindDialog dialog;

  ForgotPasswordClickListener(LoginRemindDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    
    // dialog.context must be an Activity for the startActivityForResult cast below.
    Intent intent = new Intent(this.dialog.context, FindPasswordActivity.class);
    if (KeyNameHelper.isPhoneNumber(dialog.phoneNumber)) {
      intent.putExtra("INPUT_PHONENUMBER",
          dialog.phoneNumber);
    }
    ((Activity) this.dialog.context).startActivityForResult(intent, 51);
  }
}
