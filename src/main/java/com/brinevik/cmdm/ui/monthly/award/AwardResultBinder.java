/*
 * Binds the award result header row of a RecyclerView. It switches the image, title, tip, action
 * label and share button between a success look and a failure look, and passes the two button
 * clicks to a listener. Callers store the outcome with setSuccess and the listener with
 * setListener. The binding framework then calls layoutResId, onCreateViewHolder and
 * onBindViewHolder, and bindResult reads the stored flag only when the row is bound, so a change
 * shows only on the next bind.
 */
package com.brinevik.cmdm.ui.monthly.award;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;

import jp.satorufujiwara.binder.ViewType;
import jp.satorufujiwara.binder.recycler.RecyclerBinder;

/**
 * 打赏结果面板 binder
 */

public class AwardResultBinder extends RecyclerBinder {

    /**
     * Outcome read by bindResult. It defaults to false, so a binder whose outcome was never set
     * shows the failure look.
     */
    private boolean success;

    /**
     * May be null. The click handlers read this field at click time, so a listener set after
     * binding is still reached.
     */
    private AwardResultListener listener;

    public AwardResultBinder(Activity activity, ViewType viewType) {
        super(activity, viewType);
    }

    @Override
    public int layoutResId() {
        return R.layout.recycleview_item_award_result_header;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(View view) {
        return new AwardResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Object holder, int position) {
        bindResult((RecyclerView.ViewHolder) holder, position);
    }

    /**
     * Each branch sets all five views, so a recycled holder never keeps text or visibility from
     * the other outcome. The cast assumes the holder came from this binder's onCreateViewHolder.
     */
    public void bindResult(RecyclerView.ViewHolder holder, int position){
        AwardResultViewHolder viewHolder = (AwardResultViewHolder) holder;
        if (success){
            viewHolder.resultImage.setBackgroundResource(R.drawable.ic_award_opus_success);
            viewHolder.titleText.setText(R.string.award_opus_success_title);
            viewHolder.tipText.setText(R.string.award_opus_success_tip);
            viewHolder.actionButton.setText(R.string.continue_award_button);
            viewHolder.shareButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resultImage.setBackgroundResource(R.drawable.ic_award_opus_fail);
            viewHolder.titleText.setText(R.string.award_opus_fail_title);
            viewHolder.tipText.setText(R.string.award_opus_fail_tip);
            viewHolder.actionButton.setText(R.string.retry_award_button);
            viewHolder.shareButton.setVisibility(View.GONE);
        }

        // Both handlers are replaced on every bind, and each checks the listener for null when
        // tapped.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onActionClick();
                }
            }
        });

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onShareClick();
                }
            }
        });
    }

    public void setListener(AwardResultListener listener) {
        this.listener = listener;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Finds the five views once per inflated row, so later binds do not search the view tree
     * again.
     */
    private class AwardResultViewHolder extends RecyclerView.ViewHolder{

        private ImageView resultImage;
        private TextView titleText;
        private TextView tipText;
        private Button actionButton;
        private Button shareButton;

        public AwardResultViewHolder(View itemView) {
            super(itemView);
            resultImage = (ImageView) itemView.findViewById(R.id.award_result_imageview);
            titleText = (TextView) itemView.findViewById(R.id.award_result_title_textview);
            tipText = (TextView) itemView.findViewById(R.id.award_result_tip_textview);
            actionButton = (Button) itemView.findViewById(R.id.award_button);
            shareButton = (Button) itemView.findViewById(R.id.share_button);
        }
    }

    public interface AwardResultListener{
        void onActionClick();
        void onShareClick();
    }

}
