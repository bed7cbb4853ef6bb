/*
 * A once-per-month tip shown to users who are not logged-in VIPs after three plays in the same
 * calendar month, with a link to the VIP center. refreshTips keeps three preferences together: the
 * stored month, the play count for that month, and a prompted flag. A new month resets all three,
 * each call in the same month adds one play until the limit, and showing or hiding the tip sets
 * the flag so it does not return until the month changes.
 */
package com.brinevik.cmdm.ui.player.comic;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.cmdm.module.login.UserInfoManager;
import com.brinevik.cmdm.ui.my.vipcenter.VipCenterActivity;
import com.brinevik.cmdm.util.AppPreferences;
import com.brinevik.core.utils.DateUtils;

public class ComicPlay3TimesTipsLayout extends LinearLayout {

    public ComicPlay3TimesTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
        bindCloseButton();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_comic_play3times_tips, this);
        TextView tipsTextView = (TextView) findViewById(R.id.tips);
        tipsTextView.setText(R.string.play3times_tips);

        String reg = getContext().getString(R.string.play3times_tips2);
        SpannableString spannableString = new SpannableString(reg);
        // The clickable span covers the whole second sentence, which is appended after the first
        // sentence's text.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(com.melvenia.loginlib.R.color.frame_color_d872cc));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VipCenterActivity.class);
                intent.putExtra("isOrderVip", true);
                getContext().startActivity(intent);
                hide();
            }
        }, 0, reg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsTextView.append(spannableString);
        // LinkMovementMethod is needed for ClickableSpan to get taps. Long-click is turned off so
        // a long press does not start text selection.
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTextView.setLongClickable(false);
    }

    private void bindCloseButton() {
        findViewById(R.id.closeButton).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void refreshTips(boolean show) {
        boolean isShow3TimesTip = false;
        // Logged-in VIPs skip the counting entirely and always end in hide.
        if (!UserInfoManager.getUserLoginInfo().getUserInfo()
                .isUserLogin() || !UserInfoManager.getUserLoginInfo().getUserInfo()
                .isVip()) {
            String monthTip = DateUtils.getMonth();
            int aniPlayMonthTip = AppPreferences.getPlayMonth();
            int aniPlayTimes = AppPreferences.getPlayTimes();
            boolean needPromptThreeTips = AppPreferences.isPlayPrompt();

            // DateUtils.getMonth must return digits, or Integer.valueOf throws. Example: the
            // stored month matches and the count is 2, so the count becomes 3 and nothing shows.
            // On the next call the count is 3 and the flag is still false, so the tip shows, and
            // the count stays at 3.
            if (Integer.valueOf(monthTip) == aniPlayMonthTip) {
                if (aniPlayTimes >= 3 && !needPromptThreeTips) {
                    isShow3TimesTip = true;
                } else {
                    AppPreferences.setPlayTimes(AppPreferences.getPlayTimes() + 1);
                }
            } else {
                // A new month starts the count at 1 because this call counts as the first play.
                AppPreferences.setPlayMonth(Integer.valueOf(monthTip));
                AppPreferences.setPlayPrompt(false);
                AppPreferences.setPlayTimes(1);
            }
        }

        if (isShow3TimesTip) {
            if (show) {
                show();
            } else {
                // The tip was due but the caller does not want it displayed, so it is marked as
                // shown and is skipped for the rest of the month.
                AppPreferences.setPlayPrompt(true);
            }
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
            // Closing, whether by the button or by the link, marks the tip as prompted.
            AppPreferences.setPlayPrompt(true);
        }
    }

    private void show() {
        // If the tip is already visible, a second call hides it instead.
        if (!isShowing()) {
            bringToFront();
            setVisibility(VISIBLE);
            AppPreferences.setPlayPrompt(true);
            return;
        }
        hide();
    }
}
