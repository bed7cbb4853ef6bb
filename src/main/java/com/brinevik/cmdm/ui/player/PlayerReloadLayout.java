/*
 * Overlay that shows a failure or custom message above the player's other views. Whether the tip
 * is showing depends only on this view's visibility.
 */
package com.brinevik.cmdm.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.core.utils.NetworkUtils;

/**
 * 重新加载布局
 */
public class PlayerReloadLayout extends LinearLayout {

    private TextView tipView;

    public PlayerReloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.activity_player_loading_fail, this);
        tipView = (TextView) findViewById(R.id.reloadTipTextView);
    }

    /**
     * 隐藏加载失败提示
     */
    public void hideFailTip() {
        if (isFailTipShowing()) {
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载错误信息
     */
    public void showLoadFail() {
        // If the tip is already visible nothing changes, so a second failure does not refresh the
        // text.
        if (!isFailTipShowing()) {
            setVisibility(View.VISIBLE);
            // Keeps the tip drawn above sibling views in the parent.
            bringToFront();
            // With a network available the generic load-failure text is shown; without one, the
            // no-network text.
            if (NetworkUtils.isNetworkAvailable()) {
                tipView.setText(com.melvenia.loginlib.R.string.txt_load_fail_tips);
            } else {
                tipView.setText(R.string.exception_none_net_msg);
            }
        }
    }

    /**
     * 显示提示信息
     */
    public void showMessage(String msg) {
        setVisibility(View.VISIBLE);
        bringToFront();
        tipView.setText(msg);
        // Only this path hides the reload button, so the tip reads as a plain message.
        findViewById(R.id.reloadBtn).setVisibility(View.GONE);
    }

    /**
     * 加载提示是否显示
     */
    public boolean isFailTipShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
