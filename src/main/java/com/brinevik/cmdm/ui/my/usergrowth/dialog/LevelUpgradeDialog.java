/*
 * Shows a level-up dialog whose title, level line and prize view come from a TaskPrizeInfo. A
 * close image dismisses it, and a share view forwards to a LevelUpgradeListener. As in the gift
 * dialog, prize data set before show is stored and then applied by onCreate, because
 * refreshContent returns early until bindViews has found the views.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.ui.my.usergrowth.view.PrizeInfoView;

public class LevelUpgradeDialog extends Dialog {

    private TextView titleTextView;
    private TextView levelTextView;
    private PrizeInfoView prizeView;
    private LevelUpgradeListener listener;
    private TaskPrizeInfo prizeInfo;

    public LevelUpgradeDialog(Context context) {
        super(context, R.style.CustomDialog);
        // The back key and taps outside both dismiss it, so any dismiss listener on it runs for
        // those as well as for the close image.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_level_upgrade);

        bindViews();
        refreshContent();
    }

    private void bindViews() {

        titleTextView = (TextView) findViewById(R.id.title_textview);
        levelTextView = (TextView) findViewById(R.id.level_textview);
        prizeView = (PrizeInfoView) findViewById(R.id.prize_view);

        findViewById(R.id.share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a share tap does nothing.
                if (listener != null) {
                    listener.onShareClick(LevelUpgradeDialog.this);
                }
            }
        });

        findViewById(R.id.img_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelUpgradeDialog.this.dismiss();
            }
        });
    }

    public void setActionListener(LevelUpgradeListener listener) {
        this.listener = listener;
    }

    public void setPrizeInfo(TaskPrizeInfo prizeInfo) {
        if (prizeInfo == null) return;
        this.prizeInfo = prizeInfo;
        refreshContent();
    }

    private void refreshContent() {

        if (titleTextView == null) return;
        if (prizeView == null) return;

        // setPrizeInfo never stores null, so this branch runs only when onCreate finds no info set
        // yet.
        if (prizeInfo == null) {
            titleTextView.setText("");
            levelTextView.setText("");
            prizeView.setText("");
            return;
        }

        titleTextView.setText(prizeInfo.getTitle());
        // The message text from the prize info is what fills the level line.
        levelTextView.setText(prizeInfo.getMsg());
        prizeView.setTaskPrizeInfo(prizeInfo);
    }

    public static interface LevelUpgradeListener {
        /**
         * 分享
         */
        void onShareClick(Dialog d);
    }
}
