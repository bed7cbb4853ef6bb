/*
 * Shows a tappable icon with a count badge and a close button that hides the whole view. The count
 * lives only in the badge TextView's text: getCurrentRedNum parses it, and setCurrentRedNum writes
 * it and refreshes visibility. The badge is therefore gone at zero and visible above it. The icon
 * may be swapped at construction inside a fixed date window, or later from a URL through Picasso.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenia.android.model.util.NumberUtil;
import com.brinevik.android.R;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class SendRedIconView extends RelativeLayout {

    private Context context;
    private OnSendRedIconViewListener listener;

    private ImageView redIconImageView;
    private TextView redNumTextView;
    private ImageView closeImageView;

    public SendRedIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindListeners();
        updateRedNumVisibility();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.send_red_icon_view, this);
        redIconImageView = (ImageView) findViewById(R.id.sendRedIconImageView);
        setSendRedIconIfNewYear(redIconImageView);
        redNumTextView = (TextView) findViewById(R.id.redNumTextView);
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
    }

    /**
     * Both comparisons are strict, so the exact start and end instants keep the layout's default
     * icon, as does any time outside the window.
     */
    private void setSendRedIconIfNewYear(ImageView view) {
        long startTime = getTimeMillis(2016, 1, 1);
        long endTime = getTimeMillis(2016, 1, 7);
        long currentTime = System.currentTimeMillis();
        if (startTime < currentTime && currentTime < endTime) {
            view.setImageResource(R.drawable.ic_first_new_year_red);
        }
    }
    
    /**
     * 根据地址设置发红包的图标
     */
    public void setmSendRedIconImageView(String url) {
    	// Null or empty URLs are ignored and the current icon stays; otherwise the placeholder
    	// shows until Picasso finishes loading.
    	if(!"".equals(url) && null != url){
    		Picasso.with(context).load(url).placeholder(R.drawable.ic_first_quarter_red).into(redIconImageView);
    	}
    }

    /**
     * 获取指定日期的毫秒数（表示从1970/01/01 00:00:00经历的毫秒数）
     * @param year 年
     * @param month 月
     * @param day 日
     */
    private long getTimeMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; the millisecond field is not set and
        // keeps the value from getInstance.
        calendar.set(year, month - 1, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }
    
    private void bindListeners() {
        redIconImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIconClick(v);
                }
            }
        });
        
        closeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only hides the view; the count and listener are kept.
                setVisibility(View.GONE);
            }
        });
    }
    
    private void updateRedNumVisibility() {
        // getCurrentRedNum never returns a negative, so in practice this hides the badge exactly
        // at zero.
        if (getCurrentRedNum() <= 0) {
            redNumTextView.setVisibility(View.GONE);
        } else {
            redNumTextView.setVisibility(View.VISIBLE);
        }
    }
    
    public void redNumPlusOne() {
        // Example: a badge showing 3 becomes 4 and stays visible; from 0 it becomes 1 and the
        // badge appears.
        int redNum = getCurrentRedNum();
        if (redNum < 0) redNum = 0;
        setCurrentRedNum(redNum + 1);
    }
    
    /**
     * Returns false and leaves the badge alone when the count is already zero; from 1 it writes 0,
     * which hides the badge.
     */
    public boolean redNumMinusOne() {
        boolean setRedNumResult = true;
        int redNum = getCurrentRedNum();
        if (redNum <= 0) {
            setRedNumResult = false;
        } else {
            setRedNumResult = setCurrentRedNum(redNum - 1);
        }
        return setRedNumResult;
    }
    
    public int getCurrentRedNum() {
        // Parsed negatives are clamped to 0, so callers never see a count below zero.
        int redNum = NumberUtil.toInt(redNumTextView.getText().toString());
        return redNum < 0 ? 0 : redNum;
    }
    
    public boolean setCurrentRedNum(int num) {
        // Negative values are rejected with false and the badge is left unchanged.
        if (num < 0) return false;
        redNumTextView.setText(num + "");
        updateRedNumVisibility();
        return true;
    }
    
    
    public interface OnSendRedIconViewListener {
        void onIconClick(View v);
    }

    public void setOnSendRedIconViewListener(OnSendRedIconViewListener listener) {
        this.listener = listener;
    }
}
