/*
 * Overlay shown when an episode must be ordered, with back, open-VIP and purchase buttons that
 * only pass their clicks to an OrderTipsListener. The caller sets the price with setAuthRespond
 * and the screen mode with setScreenMode, and the mode also decides whether the back button shows
 * and what its click reports.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.entity.auth.AuthRespond;

public class AnimationOrderTipsLayout extends LinearLayout {

    private AuthRespond authRespond;
    private ImageView backButton;
    private boolean isFullScreen;

    public AnimationOrderTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initListeners();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_order_tips_layout, this);
        backButton = (ImageView)findViewById(R.id.backButton);
    }

    private void initListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes the opposite of the stored mode, so from full screen the listener
                    // receives false.
                    listener.onBackClick(view, !isFullScreen);
                }
            }
        });
        findViewById(R.id.openVipButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onOpenVipClick(view);
                }
            }
        });
        findViewById(R.id.purchaseButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPurchaseClick(v);
                }
            }
        });
    }

    /**
     * authRespond and its opusAuth must not be null, because the price is read from them at once
     * and formatted into the price tip text.
     */
    public void setAuthRespond(AuthRespond authRespond) {
        this.authRespond = authRespond;

        TextView moneyTips = (TextView)findViewById(R.id.moneyTips);
        moneyTips.setText(getContext().getString(R.string.opus_auth_order_tips_dialog_price, authRespond.opusAuth.getPrice()));
    }

    /**
     * The back button is visible only in full screen. The mode is stored for the back button's
     * click.
     */
    public void setScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        this.isFullScreen = isFullScreen;
    }

    /**
     * Acts only when hidden: the overlay is made visible and then raised above its sibling views.
     */
    public void show() {
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            bringToFront();
        }
    }

    public void hide() {
        if (isShowing()) {
            setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public interface OrderTipsListener {
        public void onOpenVipClick(View v);
        public void onBackClick(View v, boolean isFullScreen);
        public void onPurchaseClick(View v);
    }
    private OrderTipsListener listener;
    public void setOnListener(OrderTipsListener listener) {
        this.listener = listener;
    }

}
