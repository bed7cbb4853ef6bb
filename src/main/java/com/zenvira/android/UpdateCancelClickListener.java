/*
 * Handles the dialog's negative button: when the update is marked mandatory it ends the app's own
 * process, and otherwise the dialog simply closes.
 */
package com.zenvira.android;

import android.content.DialogInterface;

final class UpdateCancelClickListener implements
        DialogInterface.OnClickListener {
    UpdateCancelClickListener(MessageSender messageSender) {

    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        if (MobileAgent.mandatoryUpdate) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
