/*
 * Shows the casting panel with the connected device name and two buttons, one to switch device and
 * one to stop, and passes their taps to a single WimoListener. setScreenMode resizes all three
 * texts for fullscreen or portrait, giving the name line padding, drawable spacing, margins and
 * text size, and giving both buttons a fixed box and text size. show and hide only toggle
 * visibility.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.DensityUtils;

public class AnimationWimoLayout extends LinearLayout {

    private TextView stopText;
    private TextView deviceNameText;
    private TextView changeDeviceText;

    private WimoListener listener;

    public AnimationWimoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be found before initListeners attaches handlers to them.
        initViews();
        initListeners();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflating with this as root makes the three texts children whose layout params
        // setScreenMode edits later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_animation_wimo_layout, this);
        changeDeviceText = (TextView) view.findViewById(R.id.change_wimo_device_tv);
        stopText = (TextView) view.findViewById(R.id.stop_wimo_tv);
        deviceNameText = (TextView) view.findViewById(R.id.wimo_device_name_tv);
    }

    /**
     * 添加监听器
     */
    private void initListeners() {
        changeDeviceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (listener != null) {
                    listener.onChangeDeviceClick(v);
                }
            }
        });
        stopText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStopClick(v);
                }
            }
        });
    }

    /**
     * 设置WIMO连接的设备名称
     * @param deviceName 设备名称
     */
    public void setWimoDeviceName(String deviceName) {
        // The device name is put into a format string resource instead of being shown alone.
        deviceNameText.setText(getContext().getString(R.string.wimo_view_change_device, deviceName));
    }

    /**
     * 设置屏幕模式
     * @param isFullScreen true：全屏  false：竖屏
     */
    public void setScreenMode(boolean isFullScreen) {
        applyLayoutForMode(isFullScreen, deviceNameText);
        // Both buttons get the same size, so they match in either mode.
        applySizeForMode(isFullScreen, changeDeviceText);
        applySizeForMode(isFullScreen, stopText);
    }

    private void applyLayoutForMode(boolean isFullScreen, TextView textView) {
        int paddingTop;
        int paddingBottom;
        int paddingLeftRight;
        int margin;
        int compoundDrawable;
        int textSize;
        // The spacing values are dp converted to pixels for the current screen, with fullscreen
        // using 20, 14 and 16 dp padding and a 50 dp margin, and portrait using 14, 8 and 12 dp
        // padding and a 20 dp margin.
        if (isFullScreen) {
            paddingTop = DensityUtils.dp2px(getContext(), 20);
            paddingBottom = DensityUtils.dp2px(getContext(), 14);
            paddingLeftRight = DensityUtils.dp2px(getContext(), 16);
            margin = DensityUtils.dp2px(getContext(), 50);
            compoundDrawable = DensityUtils.dp2px(getContext(), 16);
            textSize = 11;
        } else {
            paddingTop = DensityUtils.dp2px(getContext(), 14);
            paddingBottom = DensityUtils.dp2px(getContext(), 8);
            paddingLeftRight = DensityUtils.dp2px(getContext(), 12);
            margin = DensityUtils.dp2px(getContext(), 20);
            compoundDrawable = DensityUtils.dp2px(getContext(), 10);
            textSize = 8;
        }
        textView.setPadding(paddingLeftRight, paddingTop, paddingLeftRight, paddingBottom);
        textView.setCompoundDrawablePadding(compoundDrawable);
        // Text sizes are in sp so they follow the user's font scale: 11 sp in fullscreen and 8 sp
        // in portrait.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, so this
        // cast needs the text to sit directly in a LinearLayout, or it throws ClassCastException.
        LayoutParams deviceNameTextParams = (LayoutParams) textView.getLayoutParams();
        deviceNameTextParams.setMargins(margin, 0, margin, 0);
        // Passing the params back makes the view request a new layout, which editing them alone
        // would not do.
        textView.setLayoutParams(deviceNameTextParams);
    }

    private void applySizeForMode(boolean isFullScreen, TextView textView) {
        int width;
        int height;
        int textSize;
        if (isFullScreen) {
            width = DensityUtils.dp2px(getContext(), 110);
            height = DensityUtils.dp2px(getContext(), 40);
            textSize = 15;
        } else {
            width = DensityUtils.dp2px(getContext(), 70);
            height = DensityUtils.dp2px(getContext(), 25);
            textSize = 10;
        }
        LayoutParams changeDeviceParams = (LayoutParams) textView.getLayoutParams();
        // The button boxes are 110 by 40 dp in fullscreen and 70 by 25 dp in portrait.
        changeDeviceParams.width = width;
        changeDeviceParams.height = height;
        textView.setLayoutParams(changeDeviceParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * 显示
     */
    public void show() {
        // Any state other than VISIBLE, INVISIBLE included, is switched to VISIBLE.
        if (!isShowing()) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (isShowing()) {
            // Hiding uses GONE so the panel gives up its space in the layout.
            setVisibility(GONE);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void setListener(WimoListener listener) {
        this.listener = listener;
    }

    public interface WimoListener {
        /**
         * 停止WIMO投屏点击事件
         */
        void onStopClick(View view);

        /**
         * 切换投屏设备点击事件
         */
        void onChangeDeviceClick(View view);
    }
}
