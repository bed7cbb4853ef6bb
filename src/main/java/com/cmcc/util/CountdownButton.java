/*
 * Runs a one-minute countdown on a verification-code button. start disables the view and shows the
 * remaining seconds on each tick. When the countdown finishes, it restores the text captured at
 * construction, re-enables the button and fires the optional timeout callback. cancel stops a
 * running timer without restoring the text or enabling the button.
 */
package com.cmcc.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：倒计时期间按钮不可点，文字显示剩余秒数，结束后恢复原文字并回调
 */
public final class CountdownButton {

    private static final long TOTAL_MILLIS = 60000L;

    private final TextView button;
    private final String countingText;
    private final CharSequence originalText;
    private TimeoutCallback timeoutCallback;
    private CountDownTimer timer;

    /**
     * @param countingText 倒计时文字；含 %d 时以剩余秒数替换，否则秒数加在前面
     */
    public CountdownButton(TextView button, String countingText) {
        this.button = button;
        this.countingText = countingText == null ? "" : countingText;
        // Captured only once, so any text set on the button later is overwritten when the
        // countdown finishes.
        this.originalText = button.getText();
    }

    public void setTimeoutCallback(TimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    public void start() {
        // Cancelling first stops any earlier timer, so repeated taps never run two countdowns on
        // one view.
        cancel();
        button.setEnabled(false);
        timer = new CountDownTimer(TOTAL_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(text((int) (millisUntilFinished / 1000L)));
            }

            @Override
            public void onFinish() {
                button.setText(originalText);
                button.setEnabled(true);
                if (timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                }
            }
        };
        // Sets the full count of 60 before the timer starts, so the text changes as soon as start
        // is called.
        button.setText(text((int) (TOTAL_MILLIS / 1000L)));
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private String text(int seconds) {
        if (countingText.contains("%d")) {
            // For "%ds left" and 42 seconds this gives "42s left"; without %d, a countingText of
            // "s" gives "42s".
            return String.format(countingText, seconds);
        }
        return seconds + countingText;
    }

    public interface TimeoutCallback {

        void onTimeout();
    }
}
