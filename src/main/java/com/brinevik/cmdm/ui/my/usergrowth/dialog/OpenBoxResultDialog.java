/*
 * Shows the result of opening a box from an AcceptUgCompaignPrizeEntity: a success or failure
 * background and section, the entity's result message, and a result icon loaded off the UI thread.
 * The entity can arrive before or after onCreate. updateViews runs from both setPrizeEntity and
 * onCreate and does nothing until the views are bound and an entity is set, so whichever call
 * comes second draws the content. Each button only forwards to the OpenBoxResultListener with the
 * current entity and leaves dismissal to the listener.
 */
package com.brinevik.cmdm.ui.my.usergrowth.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.campaign.AcceptUgCompaignPrizeEntity;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.log.PrintLog;
import com.brinevik.core.thread.ExecutorServiceHelp;

public class OpenBoxResultDialog extends Dialog {

    /**
     * Used to post the loaded bitmap back to the UI thread.
     */
    private Activity activity;
    private LinearLayout loadingLayout;
    private TextView messageText;
    private ImageView resultImage;
    private LinearLayout successLayout;
    private TextView failedText;
    private View backgroundLayout;
    private TextView shareText;
    private TextView acceptText;

    private AcceptUgCompaignPrizeEntity prizeEntity;

    private OpenBoxResultListener listener;

    /**
     * Recomputed from each entity in updateViews. It decides whether the accept button reports
     * onDismiss or onAccept.
     */
    private boolean isVip = false;

    public OpenBoxResultDialog(Activity activity) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ug_open_box_result);
        // The back key and outside touches do not close the dialog, so the close icon and the
        // listener callbacks are the only way out.
        setCancelable(false);
        bindViews();
        updateViews();
    }

    private void bindViews(){
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        messageText = (TextView) findViewById(R.id.message_tv);
        resultImage = (ImageView) findViewById(R.id.imgv);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        failedText = (TextView) findViewById(R.id.failed_tv);
        backgroundLayout = findViewById(R.id.background_layout);
        shareText = (TextView) findViewById(R.id.share_tv);
        acceptText = (TextView) findViewById(R.id.accept_tv);

        // With no listener set, this click and every other button click do nothing.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare(OpenBoxResultDialog.this, prizeEntity);
                }
            }
        });
        acceptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // For a VIP prize the accept button shows different text and acts like the
                    // close icon instead of accepting.
                    if (isVip) {
                        listener.onDismiss(OpenBoxResultDialog.this);
                    } else {
                        listener.onAccept(OpenBoxResultDialog.this, prizeEntity);
                    }
                }
            }
        });
        failedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFailedClick(OpenBoxResultDialog.this, prizeEntity);
                }
            }
        });
        findViewById(R.id.close_imgv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss(OpenBoxResultDialog.this);
                }
            }
        });
    }

    /**
     * Callbacks for the dialog's buttons. Each one receives the dialog so the receiver can dismiss
     * it.
     */
    public interface OpenBoxResultListener{
        void onShare(Dialog dialog, AcceptUgCompaignPrizeEntity prizeEntity);
        void onAccept(Dialog dialog, AcceptUgCompaignPrizeEntity prizeEntity);
        void onFailedClick(Dialog dialog, AcceptUgCompaignPrizeEntity prizeEntity);
        void onDismiss(Dialog dialog);
    }

    public void setListener(OpenBoxResultListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called before the dialog is shown, and the views then fill in during onCreate.
     * Calling it again redraws the views and starts another icon load.
     */
    public void setPrizeEntity(AcceptUgCompaignPrizeEntity prizeEntity){
        this.prizeEntity = prizeEntity;
        updateViews();
    }

    private void updateViews(){
        // resultImage stands for all the views here, since it stays null until bindViews has run.
        if (resultImage == null || prizeEntity == null) {
            return;
        }

        // vipType 1 or 2 marks a VIP prize. isVip is set again for every entity.
        isVip = prizeEntity.vipType == 1 || prizeEntity.vipType == 2;
        if (isVip) {
            acceptText.setText(R.string.do_nothing_accept_button);
        } else {
            acceptText.setText(R.string.accept);
        }


        // The loading indicator stays visible until the background load below finishes.
        loadingLayout.setVisibility(View.VISIBLE);
        messageText.setText(prizeEntity.resultWord);

        // Only one of successLayout and failedText is visible at a time, and failedText is the
        // clickable area in the failure case.
        if (prizeEntity.isOpenSuccess()) {
            backgroundLayout.setBackgroundResource(R.drawable.bg_ug_open_box_success);
            successLayout.setVisibility(View.VISIBLE);
            failedText.setVisibility(View.GONE);
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.bg_ug_open_box_failed);
            successLayout.setVisibility(View.GONE);
            failedText.setVisibility(View.VISIBLE);
        }

        // The icon is fetched on a background thread. Only the view changes are posted back
        // through activity.runOnUiThread, because Android views may be touched only on the UI
        // thread.
        ExecutorServiceHelp.executeBackground(new Runnable() {
            @Override
            public void run() {
                PrintLog.e("resultValue", "..resultIcon." + prizeEntity.resultIcon);
                final Bitmap bitmap = ImageLoader.with(getContext()).load(prizeEntity.resultIcon).intoBitmap();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        resultImage.setVisibility(View.VISIBLE);
                        // A null bitmap means the load gave no image, so a fallback drawable is
                        // shown instead.
                        if (bitmap == null) {
                            resultImage.setImageResource(R.drawable.ic_load_award_bitmap_fail);
                        } else {
                            resultImage.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
