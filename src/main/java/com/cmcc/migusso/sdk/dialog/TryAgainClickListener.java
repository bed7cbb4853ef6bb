/*
 * Closes the login reminder dialog when try again is tapped, if it is still showing, so the user
 * can retry.
 */
package com.cmcc.migusso.sdk.dialog;

import android.view.View;

/**
 * <p>
 * 描述: 重新尝试按钮点击事件
 */
final class TryAgainClickListener implements View.OnClickListener {

  final LoginRemindDialog dialog;

  TryAgainClickListener(LoginRemindDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
