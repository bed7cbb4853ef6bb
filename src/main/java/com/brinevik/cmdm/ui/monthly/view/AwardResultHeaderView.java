/*
 * Standalone header view for the award result screen. It inflates its layout, keeps references to
 * the result image, texts, buttons and rank link, and reports clicks on the two buttons and the
 * rank link through one ResultHeaderListener. The click handlers are attached once at construction
 * and read the listener field when clicked, so setListener may be called at any time, and a null
 * listener makes taps do nothing. setAwardResult switches the image, title and tip between success
 * and failure.
 */
package com.brinevik.cmdm.ui.monthly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.R;

/**
 * 打赏结果头部视图控件
 */

public class AwardResultHeaderView extends FrameLayout {

    private ImageView resultImage;
    private TextView titleText;
    private TextView tipText;

    private Button primaryButton;
    private Button shareButton;

    private TextView moreRankText;

    private TextView noDataText;

    /**
     * Null until setListener is called. Every handler checks for null before calling it.
     */
    private ResultHeaderListener listener;

    /**
     * There is no context-only constructor; both constructors take an AttributeSet.
     */
    public AwardResultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AwardResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot true, so the views found below are children of this
        // FrameLayout. They must exist in that layout, or the listener setup that follows fails
        // with a NullPointerException.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.listview_head_award_result, this, true);
        resultImage = (ImageView) view.findViewById(R.id.award_result_imageview);
        titleText = (TextView) view.findViewById(R.id.award_result_title_textview);
        tipText = (TextView) view.findViewById(R.id.award_result_tip_textview);
        primaryButton = (Button) view.findViewById(R.id.award_button);
        shareButton = (Button) view.findViewById(R.id.share_button);
        moreRankText = (TextView) view.findViewById(R.id.more_award_rank_textview);
        noDataText = (TextView) view.findViewById(R.id.no_data_textview);

        //打赏按钮点击
        primaryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPrimaryClick();
                }
            }
        });
        // Share taps go to onShareClick whatever result is shown.
        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onShareClick();
                }
            }
        });
        //更多排名点击
        moreRankText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onMoreRankClick();
                }
            }
        });
    }

    public void setListener(ResultHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * 设置打赏结果
     * true 为成功
     * false 为失败
     * @param success
     */
    public void setAwardResult(boolean success){
        // Only the image, title and tip change. Button labels and share visibility stay as the
        // layout set them.
        if (success){
            resultImage.setBackgroundResource(R.drawable.ic_award_opus_success);
            titleText.setText(R.string.award_opus_success_title);
            tipText.setText(R.string.award_opus_success_tip);
        } else {
            resultImage.setBackgroundResource(R.drawable.ic_award_opus_fail);
            titleText.setText(R.string.award_opus_fail_title);
            tipText.setText(R.string.award_opus_fail_tip);
        }
    }

    /**
     * 打赏结果头部事件回调
     */
    public interface ResultHeaderListener{
        /** 打赏主按钮点击 */
        void onPrimaryClick();
        /** 分享按钮点击 */
        void onShareClick();
        /** 更多排行榜显示点击 */
        void onMoreRankClick();
    }
}
