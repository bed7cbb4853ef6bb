/*
 * Counts an ad display upward in one-second ticks on a Handler and tells a listener when it
 * starts, pauses and finishes. start schedules a CountdownTask that adds one to currentTime each
 * second until it reaches adTime. pause removes pending ticks but keeps the task and the elapsed
 * time, so a later start resumes; stop drops both. The Handler is bound to the looper of the
 * thread that builds the view.
 */
package com.brinevik.cmdm.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * @描述 广告图片，按秒倒计时展示
 */
public class AdPictureView extends ImageView {
    private String logTag = "AdPictureView";

    private Listener listener;
    /**
     * adTime is the total in seconds. currentTime holds the seconds already elapsed, counted
     * upward, not the time left.
     */
    private int adTime = 0;
    private int currentTime = 0;
    private CountdownTask ticker;
    private Handler handler = new Handler();

    public AdPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdTime(int adTimeLeft) {
        this.adTime = adTimeLeft;
    }

    /**
     * Returns the seconds elapsed, not the seconds remaining.
     */
    public int getCurrentTime() {
        return currentTime;
    }

    public void start() {
        scheduleTick();
        if (listener != null) listener.onStart();
    }

    public void stop() {
        clearCallbacks(false);
        currentTime = 0;
        if (listener != null) listener.onPause();
    }

    public void pause() {
        clearCallbacks(true);
        if (listener != null) listener.onPause();
    }


    /**
     * An existing task, left by pause or by a finished run, is posted again with no delay. Without
     * a task, a countdown with no time left is only cleared. Otherwise the elapsed time resets to
     * 0 and a new task starts: with adTime 3, ticks at 0, 1 and 2 s raise currentTime to 3, and
     * the tick at 3 s calls onFinish.
     */
    private void scheduleTick() {
        if (ticker != null) {
            handler.post(ticker);
        } else {
            if ((adTime - currentTime) <= 0) {
                clearCallbacks(false);
            } else {
                currentTime = 0; // 倒计时重置时间
                ticker = new CountdownTask();
                handler.post(ticker);
            }
        }
    }

    /**
     * Removes the task and also every other callback and message on this handler. Passing
     * isRunnable true keeps the task so that start can resume it.
     */
    private void clearCallbacks(boolean isRunnable) {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            handler.removeCallbacksAndMessages(null);
        }

        if (!isRunnable) {
            ticker = null;
        }
    }

    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            int duration = adTime - currentTime;
            Log.d(logTag, "mTotal = " + adTime);
            Log.d(logTag, "mCurrentTime = " + currentTime);
            Log.d(logTag, "duration = " + duration);
            // Finishing resets currentTime but keeps the task, so calling start again runs the
            // full countdown once more.
            if (duration <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                currentTime = 0; // 倒计时结束，重置时间
            } else {
                currentTime += 1;
                if (ticker != null) {
                    handler.postDelayed(ticker, 1000L);
                }
            }
        }
    }

    public void setOnAdPictureViewListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onStart();

        void onResume();

        void onPause();

        void onFinish();
    }
}
