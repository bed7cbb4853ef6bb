/*
 * Builds one personal-center row with an icon, a title, a red dot and a number badge, with an
 * optional fallback icon taken from XML. bind fills every part from a row id, icon URL, title,
 * display type, dot flag and count. setNumValue and getNumValue then update and read the badge
 * through its text, so the text holds the count even while the badge is hidden. Clicks on the
 * label area are passed to the listener set by setOnUserCenterBarClickListener, with the bound id
 * and the current title.
 */
package com.brinevik.cmdm.ui.my.usercenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;
import com.brinevik.core.utils.CheckParamHelp;

/**
 * 个人中心条目组件
 */
public class UserCenterBar extends LinearLayout {

    private ImageView labelImageView;
    private TextView labelTextView;
    private ImageView redPoint;
    private FrameLayout numValueLayout;
    private TextView numValueText;

    /**
     * Stays -1 until bind runs, so a click before binding reports -1.
     */
    private int selectedId = -1;
    private int labelIconResId;//默认不设置
    private Context context;
    private OnUserCenterBarClickListener clickListener;//条目点击监听

    public UserCenterBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        final TypedArray attributeArray =
                context.obtainStyledAttributes(attributeSet, R.styleable.UserCenterBar, 0, 0);
        // labelIcon is the fallback icon used when bind gets no URL; it is 0 when the attribute
        // is not set.
        labelIconResId = attributeArray.getResourceId(R.styleable.UserCenterBar_labelIcon, 0);
        attributeArray.recycle();
        initViews();
        initListeners();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.linearlayout_user_center_bar_my, this);
        labelImageView = (ImageView) findViewById(R.id.labelImageView);
        labelTextView = (TextView) findViewById(R.id.labelTextView);
        redPoint = (ImageView) findViewById(R.id.redPoint);
        numValueLayout = (FrameLayout) findViewById(R.id.numValue);
        numValueText = (TextView) findViewById(R.id.numValueText);
    }

    private void initListeners() {
        findViewById(R.id.labelLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click is ignored.
                if (null != clickListener) {
                    clickListener.onItemClick(view, selectedId,
                            labelTextView.getText().toString());
                }
            }
        });
    }

    /**
     * 绑定相关数据
     *
     * @param selectId 条目ID
     * @param imageUrl 图标地址
     * @param title    标题
     * @param showType 条目显示类型
     * @param curPoint 当前点状态
     * @param curValue 当前值
     */
    public void bind(int selectId, String imageUrl, String title, int showType, boolean curPoint,
                     int curValue) {
        this.selectedId = selectId;
        //labelIcon
        if (null != labelImageView) {
            // An empty URL shows labelIconResId instead.
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.with(labelImageView).load(imageUrl).into();
            } else {
                labelImageView.setImageResource(labelIconResId);
            }
        }
        //labelTitle
        if (null != labelTextView) {
            labelTextView.setText(title);
        }
        //redPoint
        if (null != redPoint) {
            // showType 1 and 2 allow the red dot, and 0 and 2 allow the number; any other type
            // hides both. For example, type 2 with curPoint true and curValue 5 shows the dot and
            // a badge reading 5.
            if (showType == 1 || showType == 2) {
                if (curPoint) {//显示
                    redPoint.setVisibility(View.VISIBLE);
                } else {//不显示
                    redPoint.setVisibility(View.GONE);
                }
            } else {//不满足点样式类型
                redPoint.setVisibility(View.GONE);
            }
        }
        //numValue
        if (null != numValueLayout && null != numValueText) {
            // The text is reset to 0 first, so a hidden badge still reads as 0 in getNumValue and
            // setNumValue.
            numValueText.setText("0");
            if (showType == 0 || showType == 2) {
                // A zero count hides the badge even when the type allows it.
                if (curValue != 0) {//显示
                    numValueLayout.setVisibility(View.VISIBLE);
                    numValueText.setText(curValue + "");
                } else {//不显示
                    numValueLayout.setVisibility(View.GONE);
                }
            } else {//不满足数字样式类型
                numValueLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 条目是否含有数据提醒
     */
    public boolean hasNotice() {
        // True when either indicator is visible, so a count of 0 with the dot off gives false.
        return redPoint.getVisibility() == View.VISIBLE
                || numValueLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取当前显示值
     */
    public int getNumValue() {
        // A -1 from the parser is turned into 0, so this method never returns -1.
        int showNumValue = CheckParamHelp.parseInt(numValueText.getText().toString());
        if (showNumValue == -1) showNumValue = 0;
        return showNumValue;
    }

    /**
     * 设置当前显示值
     */
    public void setNumValue(int curNumValue) {
        // Negative values are ignored and leave the badge unchanged.
        if (curNumValue >= 0) {//不为负数
            final int oldNum = getNumValue();
            if (curNumValue != oldNum) {//值改变了
                // For example, going from 0 to 3 shows the badge reading 3, whatever showType bind
                // was given. Going from 3 to 0 hides it and sets its text to 0, and equal values
                // change nothing.
                if (oldNum == 0) {//不显示状态，需要显示
                    numValueLayout.setVisibility(View.VISIBLE);
                }
                if (curNumValue == 0) {//显示状态，但是不需要显示
                    numValueLayout.setVisibility(View.GONE);
                }
                //最终显示
                numValueText.setText(curNumValue + "");
            }
        }
    }

    /**************************UserCenterBar条目监听*************************/
    public interface OnUserCenterBarClickListener {
        /**
         * Receives the clicked view, the id from the last bind and the title text at click time.
         */
        void onItemClick(View view, int selectId, String title);
    }

    /**
     * 设置条目点击监听
     */
    public void setOnUserCenterBarClickListener(OnUserCenterBarClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
