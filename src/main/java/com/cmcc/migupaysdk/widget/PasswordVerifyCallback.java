/*
 * Applies a verification result to the dialog. Success hides the error, reports true and dismisses
 * the dialog. Failure clears the grid, shows the error (a fixed text for 9102), reports false and
 * leaves the dialog open for another try.
 */
package com.cmcc.migupaysdk.widget;

import android.view.View;

final class PasswordVerifyCallback implements PasswordVerifier.VerifyListener{

  private final PasswordDialog dialog;
  private final String password;

  @Override
  public final void onSuccess(){
    dialog.passwordConfirmed = true;
    dialog.errorText.setVisibility(View.INVISIBLE);
    dialog.resultListener.onResult(dialog.passwordConfirmed);
    dialog.dismiss();
  }

  @Override
  public final void onFailure(int messageId, String errorMessage){
    dialog.passwordView.clearPassword();
    dialog.errorText.setVisibility(View.VISIBLE);
    if(messageId == 9102)
        dialog.errorText.setText("支付密码输入错误，请重新输入");
    else
        dialog.errorText.setText(errorMessage);
    dialog.passwordConfirmed = false;
    dialog.resultListener.onResult(dialog.passwordConfirmed);
  }

  PasswordVerifyCallback(PasswordDialog d, String p){
	this.dialog = d;
	this.password = p;
  }
}
