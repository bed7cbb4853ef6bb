/*
 * Shows an alert asking the user to update their account, and if they accept, opens a
 * MiguUpdateDialog filled with the registration data given at construction. The constructor only
 * stores its arguments. showDialog builds the alert, and its positive button hands the stored
 * values and listener to the new dialog. Cancel just closes the alert.
 */
package com.melvenia.loginlib.ui.miguupdate;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.melvenia.loginlib.R;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;

public class MiguUpdateConfirmDialog {

    /**
     * The constructor sets every field, so the initial defaults here never remain.
     */
    private Context mContext;
    /** 注册的入口*/
    private int mFromType = -1;
    /** 手机号码*/
    private String mPhone = "";
    /** email*/
    private String mEmail = "";
    /** 已绑定账号*/
    private String mBindAccount = "";
    /** 密码*/
    private String mPswd = "";
    /** 再次确认密码*/
    private String mConfirmPswd = "";

    /** 外部监听器*/
    private MiguUpdateDialog.OnMiguUpdateListener mListener;

    /**
     * Values are stored as passed, with no null or empty checks; they are only read when the user
     * taps update.
     */
    public MiguUpdateConfirmDialog(Context context, int fromType, String phone, String email, String bindAccount,
                                   String pswd, String confirmpswd, MiguUpdateDialog.OnMiguUpdateListener listener) {

        mContext = context;
        mFromType = fromType;
        mPhone = phone;
        mEmail = email;
        mBindAccount = bindAccount;
        mPswd = pswd;
        mConfirmPswd = confirmpswd;
        mListener = listener;
    }

    public void showDialog() {
        AlertDialogBuilder.create(mContext)
                .setIcon(R.drawable.logo_migu_account_update)
                .setTitle(R.string.migu_update_title)
                .setMessage(R.string.migu_update_msg)
                .setPositiveButton(R.string.migu_update_btn_update, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        // The update dialog is opened before this alert is dismissed.
                        showMiguUpdateDialog();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.migu_update_btn_cancel, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        // Cancelling never calls mListener, so the caller is not told the update
                        // was declined.
                        dialog.dismiss();
                    }
                })
                .setCancelable(false, true)
                .show();
    }

    /**
     * A new MiguUpdateDialog is built on each call, so no dialog state carries over between
     * accepts.
     */
    private void showMiguUpdateDialog(){
        MiguUpdateDialog miguUpdateDialog = new MiguUpdateDialog(mContext);
        // The new dialog is filled and given the listener before show, so it is complete when it
        // appears.
        miguUpdateDialog.init(mFromType, mPhone, mEmail, mBindAccount, mPswd, mConfirmPswd);
        miguUpdateDialog.setOnMiguUpdateListener(mListener);
        miguUpdateDialog.show();
    }


}
