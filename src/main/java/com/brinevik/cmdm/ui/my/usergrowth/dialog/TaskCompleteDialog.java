/*
 * Shows a completed-task message and its prizes taken from a TaskPrizeInfo, and can close itself
 * after a delay. setPrizeInfo may be called before or after onCreate. updateViews waits until both
 * the views and the data exist, and it shows blank text while no info is set.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.ui.my.usergrowth.view.PrizeInfoView;
import com.brinevik.core.utils.UiHandler;

public class TaskCompleteDialog extends Dialog {

    TextView titleTextView;
    PrizeInfoView prizeView;
    private TaskPrizeInfo prizeInfo;
    private TaskCompleteDialog self;
    private Activity activity;

    public TaskCompleteDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The cast throws ClassCastException unless the context is an Activity. The activity is
        // checked later, before a delayed dismiss.
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_mission_complete);
        // self is set only once the dialog has been created, so a delayed dismiss on a dialog that
        // was never shown does nothing.
        self = this;
        bindViews();
        updateViews();
    }

    private void bindViews() {
        titleTextView = (TextView) findViewById(R.id.title_textview);
        prizeView = (PrizeInfoView) findViewById(R.id.prize_view);
    }

    public void setPrizeInfo(TaskPrizeInfo prizeInfo){
        // A null argument is ignored, and any earlier prize info is kept.
        if (prizeInfo != null) {
            this.prizeInfo = prizeInfo;
            updateViews();
        }
    }

    private void updateViews(){
        if (titleTextView != null && prizeView != null) {
            if (prizeInfo == null) {
                titleTextView.setText("");
                prizeView.setText("");
            } else {
                titleTextView.setText(prizeInfo.getMsg());
                prizeView.setTaskPrizeInfo(prizeInfo);
            }
        }
    }

    public void dismissDelayed(int delayMs){
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dismiss is skipped when the activity is finishing. Any exception thrown by
                // dismiss is caught and printed rather than passed on.
                if (self == null || activity == null || activity.isFinishing()) {
                    return;
                }
                try {
                    TaskCompleteDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMs);
    }
}
