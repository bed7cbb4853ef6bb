/*
 * Checks in the background whether the user has checked in. For an unchecked phone user, it shows
 * a dialog whose button submits the check-in. Server calls run through BackgroundExecutor, and
 * each result is posted to a Handler on the main looper, where the dialog and toasts are touched.
 * One dialog instance and its context are held in statics. getInstance replaces them when given
 * another context, and the delayed show, the auto-dismiss and the click handlers act on whichever
 * instance is stored when they run. The flow runs isShowCheckinDialog, then handleCheckInDetail,
 * then showNewYearDialog, and on the check-in button, handleCheckinResult.
 */
package com.melvenia.android.model.bean.checkin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.melvenia.android.model.request.CheckinRequest;
import com.melvenia.app.CmdmApplication;
import com.melvenia.app.util.ProgressDialogHelp;
import com.melvenia.app.view.BaseDialog;
import com.melvenia.common.Toaster;
import com.melvenia.common.user.UserManager;
import com.melvenia.common.util.ToastUtil;
import com.melvenia.async.BackgroundExecutor;
import com.brinevik.android.R;
import com.brinevik.framwork.ActionResult;
import com.brinevik.framwork.util.ResourceUtil;
import com.brinevik.framwork.util.ThemeManager;

/**
 * Single shared dialog. The context stored here is the one from the latest creation; calls with
 * the same context reuse it.
 */
public class CheckinDialog extends BaseDialog {
    private static CheckinDialog instance = null;
    private static Context context = null;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created the
     * dialog.
     */
    private Handler handler = null;

    private CheckinDialog(Context ctx) {
        super(ctx);
        context = ctx;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null context falls back to the main activity. A context different from the stored one
     * builds a new instance.
     */
    public static CheckinDialog getInstance(Context ctx) {
        if (ctx == null) {
            ctx = CmdmApplication.getInstance().getMainActivity();
        }
        // The comparison is by reference, and the new instance overwrites the static context.
        if (instance == null || context != ctx) {
            instance = new CheckinDialog(ctx);
        }
        return instance;
    }

    /**
     * Fetches the detail off the main thread and hands the result to handleCheckInDetail on the
     * main looper; nothing is shown here directly.
     */
    public void isShowCheckinDialog() {
        BackgroundExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                final ActionResult result = fetchCheckInDetail();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleCheckInDetail(result);
                    }
                });

            }

        });
    }

    private ActionResult<CheckInDetailForSendRed> fetchCheckInDetail() {
        CheckinRequest checkinRequest = new CheckinRequest();
        return checkinRequest.getCheckInDetail();
    }

    /**
     * Only the first element is passed to the request. The sole caller passes null there, and its
     * second element is not read.
     */
    private ActionResult<CheckinResultForNewYear> fetchCheckinResult(String[] params) {
        CheckinRequest checkinRequest = new CheckinRequest();
        return checkinRequest.checkin(params[0]);
    }

    /**
     * The dialog is built only when the request succeeded with data, the detail is not checked in,
     * the theme does not suppress it and the current user is a phone user. A failed or empty
     * result shows its message, or the check-in error string when the result itself is null. A
     * user who has already checked in gets no feedback.
     */
    private void handleCheckInDetail(ActionResult result) {
        if (result != null && result.isSuccess() && result.data != null) {
            CheckInDetailForSendRed detail = (CheckInDetailForSendRed) result.data;
            if (!detail.isCheckIn() && !ThemeManager.isCheckinDialogSuppressed()) {
                if (UserManager.getCurrentUser().isPhoneUser()) {
                    showNewYearDialog();
                }
            }
        } else {
            ToastUtil.show(result != null ? result.message : ResourceUtil.getString(R.string.checkin_error));
        }
    }

    /**
     * Builds the content from dialog_new_year_checkin with the stored context and wires the close
     * and check-in buttons. It shows the dialog after 200 ms and dismisses it after 10000 ms, even
     * if the user has not acted.
     */
    private void showNewYearDialog() {
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        View alertDialogView = null;
        alertDialogView = inflaterDl.inflate(R.layout.dialog_new_year_checkin, null);
        View btnClose = alertDialogView.findViewById(R.id.dialog_closeImageView);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                instance.dismiss();
            }
        });
        View btnCheckin = alertDialogView.findViewById(R.id.dialog_btn_checkin);
        btnCheckin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed on both paths below: in
                // handleCheckinResult when there is a result, and in the posted error branch when
                // it is null.
                ProgressDialogHelp.showDelProgressDialog(context);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ActionResult result = fetchCheckinResult(new String[]{null, "0"});
                        if (result != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handleCheckinResult(result);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogHelp.dismissProgressDialog();
                                    ToastUtil.show(ResourceUtil.getString(R.string.checkin_error));
                                }
                            });
                        }

                    }
                });
            }
        });
        instance.setContentView(alertDialogView);
        // The window settings are applied after show: outside touches cancel, the dim behind is
        // cleared, and the panel gets a transparent background with no divider.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                instance.show();
                instance.setCanceledOnTouchOutside(true);
                instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                instance.setContentPanelBackground(com.qr.qrlib.R.color.transparent);
                instance.setContentPanelDividerVisibility(false);
            }
        }, 200);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                instance.dismiss();
            }
        }, 10000);
    }

    /**
     * With data, a success gives phone users the image toast built from the three photo URLs and
     * the count, and other users the handsel message if it is non-empty. A failure shows a toast
     * only when resCode is 2. The dialog then closes. Without data, only the progress dialog
     * closes, and the dialog stays up until the user or the 10-second timer dismisses it.
     */
    private void handleCheckinResult(ActionResult<CheckinResultForNewYear> actionResult) {
        ProgressDialogHelp.dismissProgressDialog();
        if (actionResult != null && actionResult.data != null) {
            if (actionResult.isSuccess()) {
                CheckinResultForNewYear checkinResult = actionResult.data;
                if (UserManager.getCurrentUser().isPhoneUser()) {
                    ToastUtil.showCheckinSuccess(checkinResult.checkinSuccUrl, checkinResult.checkinLogoUrl, checkinResult.checkinMsgUrl, checkinResult.checkinCount);
                } else {
                    if (!TextUtils.isEmpty(checkinResult.handselManBiMsg)) {
                        Toaster.show(2000, false, checkinResult.handselManBiMsg);
                    }
                }
            } else {
                if (actionResult.data.resCode == 2){
                    ToastUtil.show(actionResult.message);
                }
            }

            instance.dismiss();
        }
    }
}
