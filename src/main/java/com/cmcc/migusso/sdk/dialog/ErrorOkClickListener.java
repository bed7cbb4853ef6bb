/*
 * Closes the given error dialog when its OK button is tapped, if the dialog is still showing.
 */
package com.cmcc.migusso.sdk.dialog;

import android.view.View;

final class ErrorOkClickListener implements View.OnClickListener {

  final SimpleErrorDialog dialog;

  ErrorOkClickListener(SimpleErrorDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }
}
