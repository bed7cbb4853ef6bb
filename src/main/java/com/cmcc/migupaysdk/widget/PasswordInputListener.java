/*
 * Connects the password grid to verification. A completed entry is stored on the dialog and
 * checked by a new PasswordVerifier, and any edit hides the previous error text.
 */
package com.cmcc.migupaysdk.widget;

import android.view.View;

import com.jungly.gridpasswordview.GridPasswordView;

final class PasswordInputListener implements GridPasswordView.OnPasswordChangedListener{

  private final PasswordDialog dialog;

  @Override
  public final void onInputFinish(String password){
	dialog.password = password;
	(new PasswordVerifier(dialog.context,dialog.passId, password)).verify(new PasswordVerifyCallback(dialog, password));
  }

  @Override
  public final void onTextChanged(){
    dialog.errorText.setVisibility(View.INVISIBLE);
  }

  PasswordInputListener(PasswordDialog passworddialog){
      dialog = passworddialog;
  }
}
