/*
 * Shows a prize dialog with a title, a message and a prize view, all filled from one
 * TaskPrizeInfo, and can close itself after a delay. Prize data may be set before or after the
 * dialog is shown: setPrizeInfo stores it, refreshContent applies it only once onCreate has bound
 * the views, and onCreate applies whatever was stored.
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

public class GiftDialog extends Dialog {

    /**
     * Set only in onCreate, so a delayed dismissal scheduled on a dialog that was never shown
     * finds it null and does nothing.
     */
    private GiftDialog self;
    private Activity hostActivity;

    TextView titleTextView;
    TextView msgTextView;

    PrizeInfoView prizeView;
    private TaskPrizeInfo prizeInfo;

    public GiftDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // kept so a delayed dismissal can be skipped once it is finishing.
        hostActivity = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_gift);

        self = this;
        bindViews();
        refreshContent();
    }

    private void bindViews(){
        titleTextView = (TextView)findViewById(R.id.title_textview);
        msgTextView = (TextView)findViewById(R.id.msg_textview);
        prizeView = (PrizeInfoView)findViewById(R.id.prize_view);
    }

    public void setPrizeInfo(TaskPrizeInfo prizeInfo){
        // A null argument is ignored and the earlier prize info stays.
        if(prizeInfo==null) return;
        this.prizeInfo = prizeInfo;
        refreshContent();
    }

    private void refreshContent(){

        if(titleTextView==null) return;
        if(prizeView==null) return;

        if(prizeInfo==null){
            titleTextView.setText("");
            msgTextView.setText("");
            prizeView.setText("");
            return;
        }

        titleTextView.setText(prizeInfo.getTitle());
        msgTextView.setText(prizeInfo.getMsg());
        prizeView.setTaskPrizeInfo(prizeInfo);
    }

    public void dismissDelayed(int delayMillis){
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(self==null) return;
                if(hostActivity==null) return;
                if(hostActivity.isFinishing()) return;
                if (isShowing()){
                    try {
                        dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        },delayMillis);
    }
}
