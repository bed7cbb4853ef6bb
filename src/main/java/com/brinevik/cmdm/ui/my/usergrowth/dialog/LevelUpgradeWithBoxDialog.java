/*
 * Shows a level-up dialog for a box prize: title, level line, level-up info, prize view and a
 * column of action buttons built from the prize info's button list. Each button tap is mapped by
 * its type to one BoxUpgradeListener callback. None of the dialog's own code dismisses it, so
 * closing, sharing, opening and the VIP page are all left to the listener. Like the sibling
 * dialogs, prize data may be set before show and is applied in onCreate once the views are bound.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.base.ButtonEntity;
import com.brinevik.cmdm.entity.base.TaskPrizeInfo;
import com.brinevik.cmdm.ui.my.usergrowth.view.PrizeInfoView;
import com.brinevik.component.uikit.dialog.AlertDialogBuilder;
import com.brinevik.core.utils.DensityUtils;

import java.util.List;

/*
 * 盲盒开箱
 */

public class LevelUpgradeWithBoxDialog extends Dialog {

    private TextView titleTextView;
    private TextView levelTextView;
    private TextView levelUpInfoTextView;
    private PrizeInfoView prizeView;
    private LinearLayout buttonsLayout;
    private BoxUpgradeListener listener;

    private TaskPrizeInfo prizeInfo;

    public LevelUpgradeWithBoxDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_level_upgrade_with_box);
        // Kept false, so neither the back key nor an outside tap cancels the dialog; leaving goes
        // through the close image or a button callback.
        setCancelable(false);

        bindViews();
        refreshContent();
    }

    private void bindViews() {
        titleTextView = (TextView) findViewById(R.id.title_tv);
        levelTextView = (TextView) findViewById(R.id.level_tv);
        levelUpInfoTextView = (TextView) findViewById(R.id.level_up_info_tv);
        prizeView = (PrizeInfoView) findViewById(R.id.prize_view);
        buttonsLayout = (LinearLayout) findViewById(R.id.buttons_layout);

        findViewById(R.id.close_imgv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the prize carries buttons the user is asked to confirm first; with no
                // buttons the listener is told at once.
                if (hasButtons(prizeInfo)) {
                    showCloseConfirm();
                } else {
                    if (listener != null) listener.onCloseClick(LevelUpgradeWithBoxDialog.this);
                }
            }
        });
    }

    public void setActionListener(BoxUpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the sibling dialogs, null is accepted here and, once views are bound, clears every
     * field and removes all buttons.
     */
    public void setPrizeInfo(TaskPrizeInfo prizeInfo) {
        this.prizeInfo = prizeInfo;
        refreshContent();
    }

    private void refreshContent() {

        // Before onCreate the views are unbound, so the call only stores the info and onCreate
        // applies it later.
        if (titleTextView == null) return;
        if (prizeView == null) return;

        if (prizeInfo == null) {
            titleTextView.setText("");
            levelTextView.setText("");
            levelUpInfoTextView.setText("");
            prizeView.setText("");
            buttonsLayout.removeAllViews();
            return;
        }

        titleTextView.setText(prizeInfo.getTitle());
        levelTextView.setText(prizeInfo.getMsg());
        levelUpInfoTextView.setText(prizeInfo.getLvupInfo());
        prizeView.setTaskPrizeInfo(prizeInfo);

        //按钮布局
        buttonsLayout.removeAllViews();

        // The layout was just emptied, so repeated calls replace buttons instead of appending
        // them; a null or empty list leaves it empty.
        List<ButtonEntity> buttonEntities = prizeInfo.getButtonList();
        if (buttonEntities == null || buttonEntities.isEmpty()) {
            return;
        }

        // One button per entry, added in list order.
        for (final ButtonEntity entity : prizeInfo.getButtonList()) {

            View buttonView = createButtonView(entity);
            buttonsLayout.addView(buttonView);
        }
    }

    private View createButtonView(final ButtonEntity entity) {
        // Text size 20 is in scaled pixels, the TextView default unit; width 220, height 50 and
        // the top margin of 10 are given in dp and converted through DensityUtils.
        TextView textView = new TextView(getContext());

        textView.setGravity(Gravity.CENTER);
        textView.setText(entity.buttonName);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        textView.setBackgroundResource(getButtonBackground(entity.buttonType));

        int width = DensityUtils.dp2px(getContext(), 220);
        int height = DensityUtils.dp2px(getContext(), 50);
        int topSpace = DensityUtils.dp2px(getContext(), 10);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        lp.setMargins(0, topSpace, 0, 0);
        textView.setLayoutParams(lp);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(entity);
            }
        });

        return textView;
    }

    private void onButtonClicked(ButtonEntity entity) {
        // Without a listener taps are ignored; types other than 1, 2 and 3 match no case and also
        // do nothing.
        if (listener == null) return;

        switch (entity.buttonType) {
            case 1: // 分享
                // The share id from the prize info is passed on, not any value from the button
                // entry.
                listener.onShareClick(this, prizeInfo.getShareId());
                break;
            case 2: // 立即去开
                listener.onLevelClick(this);
                break;
            case 3: // 开通vip
                listener.onVipCenterClick(this);
                break;
        }
    }

    private boolean hasButtons(TaskPrizeInfo prizeInfo) {
        // With no prize info or no buttons, closing needs no confirmation.
        if (prizeInfo == null
                || prizeInfo.getButtonList() == null
                || prizeInfo.getButtonList().isEmpty()) {
            return false;
        }

        for (ButtonEntity entity : prizeInfo.getButtonList()) {
            if (entity.buttonType == 2) return true;
        }
        return true;
    }

    private void showCloseConfirm() {
        // Cancel only closes this confirmation; confirm closes it and then reports the close,
        // leaving the listener to dismiss the box dialog.
        AlertDialogBuilder.create(getContext())
                .setTitle(R.string.confirm_button)
                .setNegativeButton(R.string.cancel_button, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm_button, new AlertDialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        dialog.dismiss();
                        // 通知
                        if (listener != null) listener.onCloseClick(LevelUpgradeWithBoxDialog.this);
                    }
                })
                .setMessage(R.string.confirm_to_close_open_box_dialog)
                .setCancelable(false, true).show();
    }

    /**
     * Type 1 and any unknown type get the share background; types 2 and 3 share the open
     * background.
     */
    private int getButtonBackground(int type) {
        switch (type) {
            case 1:
                return R.drawable.selector_btn_ug_open_box_share;
            case 2:
            case 3:
                return R.drawable.selector_btn_ug_open;
            default:
                return R.drawable.selector_btn_ug_open_box_share;
        }
    }

    /**
     * Callbacks receive the dialog so the listener decides whether to dismiss it; onShareClick
     * also gets the prize's share id.
     */
    public static interface BoxUpgradeListener {
        /**
         * 分享
         */
        void onShareClick(Dialog d, String unitId);

        /**
         * 立即拆箱
         */
        void onLevelClick(Dialog d);

        /**
         * 开通VIP
         */
        void onVipCenterClick(Dialog d);

        /**
         * 点击关闭按钮
         */
        void onCloseClick(Dialog d);
    }
}
