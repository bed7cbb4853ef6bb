/*
 * Handles the password dialog's cancel button: marks the password unconfirmed, reports false to
 * the dialog's result listener, then dismisses the dialog.
 */
package com.cmcc.migupaysdk.widget;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener{

  private final PasswordDialog dialog;

  @Override
  public final void onClick(View v){
      dialog.passwordConfirmed = false;
      dialog.resultListener.onResult(dialog.passwordConfirmed);
      dialog.dismiss();
  }

  CancelClickListener(PasswordDialog passworddialog){
      dialog = passworddialog;
  }
}
