/*
 * Shows a warning that the cartoon is playing over mobile data, with open-VIP and continue
 * buttons, and reports clicks and display to a FlowTipsListener. The static isFirst flag is shared
 * by every instance. The overlay itself appears only once for non-VIP users; later show() calls
 * give a toast instead, until setIsFirst(true) resets the flag.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;

public class AnimationFlowTipsLayout extends LinearLayout {

    private static boolean isFirst = true;

    public AnimationFlowTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        initView();
        initListeners();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_flow_tips, this);

        TextView tipsTextView = (TextView) findViewById(R.id.tips);
        // Logged-out or non-VIP users get the two tip strings joined by a newline; for everyone
        // else the layout's own text stays.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                || !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            String tips = getContext().getString(R.string.animation_using_mobile_flow_tips);
            String tips2 = getContext().getString(R.string.animation_using_mobile_flow_tips2);
            tipsTextView.setText(tips + "\n" + tips2);
        }
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // Both buttons hide the overlay before notifying the listener, so the callback runs with
        // the overlay already gone.
        findViewById(R.id.openVipButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if (listener != null) {
                    listener.onOpenVip();
                }
            }
        });
        findViewById(R.id.continueButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    public void updateFlowTips(int playStatus, boolean showMobileFlowTips) {
        // Shows only when a network is available, it is not Wi-Fi, playStatus equals 1 and the
        // caller asks for tips; in every other case the overlay is hidden.
        boolean show = (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi() && playStatus == 1 && showMobileFlowTips);
        if (show) {
            show();
        } else {
            hide();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hide() {
        if (isShowing()) {
            setVisibility(View.GONE);
        }
    }

    public void show() {
        if (!isShowing()) {
            // The overlay appears only on the first request from a non-VIP user; that request
            // clears isFirst and fires onShown.
            if (isFirst && !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                bringToFront();
                setVisibility(View.VISIBLE);
                isFirst = false;
                if (listener != null) {
                    listener.onShown();
                }
            } else {
                // Later requests, and VIP users, get a toast instead. Logged-out or non-VIP users
                // get the generic toast, and a logged-in VIP gets one that names SVIP or VIP.
                hide();
                if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                        || !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                    ToastUtils.showShort(R.string.animation_using_mobile_flow_tips_toast);
                } else if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                    ToastUtils.showShort(getContext().getString(
                            R.string.animation_using_mobile_flow_tips_toast_vip,
                            UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP()
                                    ? getContext().getString(R.string.vipcenter_svip)
                                    : getContext().getString(R.string.vipcenter_vip)));
                }
            }
        }
    }

    /**
     * The flag is static, so a reset applies to all instances and lets the next show() display the
     * overlay again.
     */
    public static void setIsFirst(boolean isFirst) {
        AnimationFlowTipsLayout.isFirst = isFirst;
    }

    public interface FlowTipsListener {
        void onShown();

        void onOpenVip();

        void onContinue();
    }

    private FlowTipsListener listener;

    public void setOnAnimationFlowTipsLayoutListener(FlowTipsListener listener) {
        this.listener = listener;
    }

}
