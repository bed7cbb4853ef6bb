/*
 * A banner that warns about mobile-data use during playback. updateForNetwork decides whether it
 * should appear, and show picks between displaying the banner and showing a toast. Users who are
 * not both logged in and VIP see a VIP-center link in the banner; the banner itself appears only
 * on the first qualifying show per process, because the firstShow flag is static and shared by all
 * instances. Later shows, and shows for VIP users, hide the banner and show a toast instead.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.core.utils.NetworkUtils;
import com.brinevik.core.utils.ToastUtils;

public class ComicFlowTipsLayout extends LinearLayout {
    /**
     * Static, so it is reset only when the process restarts, not for each new view.
     */
    private static boolean firstShow = true;

    public ComicFlowTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupTips();
        bindCloseButton();
    }

    private void setupTips() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_comic_flow_tips, this);
        TextView tipsTextView = (TextView) findViewById(R.id.tips);
        TextView tips2TextView = (TextView) findViewById(R.id.tips2);

        // For logged-in VIPs the text set in the layout XML stays as it is, and the second line
        // gets no link.
        if (!(UserInfoManager.getUserLoginInfo().getUserInfo()
                .isUserLogin() && UserInfoManager.getUserLoginInfo().getUserInfo()
                .isVip())) {
            tipsTextView.setText(R.string.animation_using_mobile_flow_tips);
            tips2TextView.setText(R.string.animation_using_mobile_flow_tips2);
            tips2TextView.setPaintFlags(tips2TextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tips2TextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), VipCenterActivity.class);
                    // The VIP center opens in ordering mode, and the banner closes so it is not
                    // still showing on return.
                    intent.putExtra("isOrderVip", true);
                    getContext().startActivity(intent);
                    hide();
                }
            });
        }
    }

    private void bindCloseButton() {
        findViewById(R.id.closeButton).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void updateForNetwork(int netWorkState, boolean isOpenFlowTip) {
        boolean showFlowTipToast = false;
        // All four conditions must hold: connected, not on Wi-Fi, netWorkState equal to 1, and the
        // tip setting on. Anything else hides the banner.
        if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi() && netWorkState == 1 && isOpenFlowTip) {
            showFlowTipToast = true;
        }
        if (showFlowTipToast) {
            show();
        } else {
            hide();
        }
    }

    private boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    private void hide() {
        if (isShowing()) {
            setVisibility(GONE);
        }
    }

    private void show() {
        // Does nothing if the banner is already visible, so repeated network updates do not show
        // repeated toasts.
        if (!isShowing()) {
            // The banner is shown once for a non-VIP user. After that, or for a VIP, the user gets
            // only a short toast.
            if (firstShow && !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                bringToFront();
                setVisibility(VISIBLE);
                firstShow = false;
            } else {
                hide();

                if (UserInfoManager.getUserLoginInfo().getUserInfo()
                        .isUserLogin() && UserInfoManager.getUserLoginInfo().getUserInfo()
                        .isVip()) {
                    if (UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
                        // The toast names the membership tier, either SVIP or VIP, based on
                        // isSVIP.
                        ToastUtils.showShort(getContext().getString(R.string.animation_using_mobile_flow_tips_toast_vip, (UserInfoManager.getUserLoginInfo().getUserInfo().isSVIP()) ? getContext().getString(R.string.vipcenter_svip) : getContext().getString(R.string.vipcenter_vip)));
                    }
                } else {
                    ToastUtils.showShort(R.string.animation_using_mobile_flow_tips_toast);
                }
            }
        }
    }
}
