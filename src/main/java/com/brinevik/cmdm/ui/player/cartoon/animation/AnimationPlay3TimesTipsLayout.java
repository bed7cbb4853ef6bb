/*
 * Shows an overlay offering VIP or continuing playback once a logged-out or non-VIP user reaches a
 * third play in the current month. Each call to showTipsIfNeeded updates three counters in
 * AppPreferences: the stored month, the play count and a prompt flag. The prompt flag is set
 * whenever the tips are shown, hidden from view, or skipped, so it can fire at most once per
 * month. Both buttons hide the overlay before notifying the optional TipsListener.
 */
package com.brinevik.cmdm.ui.player.cartoon.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.utils.DateUtils;

public class AnimationPlay3TimesTipsLayout extends LinearLayout {
    /**
     * May be null. Every callback checks it first, so the overlay works without a listener.
     */
    private TipsListener listener;

    public AnimationPlay3TimesTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindClicks();
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_animation_play3times_tips, this);
    }

    private void bindClicks() {
        findViewById(R.id.openVipButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding first stores the prompt flag before the listener reacts, for example by
                // starting VIP purchase.
                hideTips();
                if (listener != null) {
                    listener.onOpenVip();
                }
            }
        });
        findViewById(R.id.continueButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTips();
                if (listener != null) {
                    listener.onContinue();
                }
            }
        });
    }

    public void showTipsIfNeeded(boolean isInit) {
        boolean show = false;

        // Logged-in VIP users skip all counting and fall through to hideTips, so their counters
        // never change.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo().isUserLogin()
                || !UserInfoManager.getUserLoginInfo().getUserInfo().isVip()) {
            String month = DateUtils.getMonth();
            int playMonth = AppPreferences.getPlayMonth();
            int playTimes = AppPreferences.getPlayTimes();
            boolean prompt = AppPreferences.isPlayPrompt();
            // The month string must parse as an integer. It is compared by value with the stored
            // month to detect a new month.
            if (Integer.valueOf(month) == playMonth) {
                // Example: the count is 2, then this call raises it to 3, and the next call in
                // that month shows the tips. While showing, the count is not incremented further.
                if (playTimes >= 3 && !prompt) {
                    show = true;
                } else {
                    AppPreferences.setPlayTimes(AppPreferences.getPlayTimes() + 1);
                }
            } else {
                // On a new month the counters reset: this play counts as the first and the prompt
                // flag is cleared.
                AppPreferences.setPlayMonth(Integer.valueOf(month));
                AppPreferences.setPlayPrompt(false);
                AppPreferences.setPlayTimes(1);
            }
        }

        if (show) {
            if (isInit) {
                showTips();
            } else {
                // When not initialising, the tip is marked as prompted without being displayed, so
                // it stays suppressed until the month changes.
                AppPreferences.setPlayPrompt(true);
            }
        } else {
            hideTips();
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * The prompt flag is written only if the overlay was actually visible.
     */
    private void hideTips() {
        if (isShowing()) {
            setVisibility(View.GONE);
            AppPreferences.setPlayPrompt(true);
        }
    }

    private void showTips() {
        if (!isShowing()) {
            setVisibility(View.VISIBLE);
            bringToFront();
            if (listener != null) {
                listener.onShown();
            }
            AppPreferences.setPlayPrompt(true);
        } else {
            hideTips();
        }
    }

    public void setOnListener(TipsListener listener) {
        this.listener = listener;
    }

    public interface TipsListener {
        void onOpenVip();

        void onContinue();

        void onShown();
    }
}
