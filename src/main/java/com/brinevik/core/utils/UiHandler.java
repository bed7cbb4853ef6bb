/*
 * Posts and cancels work on one shared Handler bound to the main looper, so every task runs on the
 * UI thread whichever thread posts it.
 */
package com.brinevik.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程Handler：把任务投递到UI线程执行
 */
public class UiHandler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private UiHandler() {
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static boolean post(Runnable runnable) {
        return runnable != null && sHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return runnable != null && sHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 延迟执行，并以token标记，之后可以通过remove(token)一并取消
     */
    public static boolean postDelayed(Runnable runnable, Object token, long delayMillis) {
        // Schedules at current uptime plus the delay, with a negative delay clamped to 0, so that
        // the token can be attached; a null runnable returns false without posting.
        return runnable != null
                && sHandler.postAtTime(runnable, token, SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    /**
     * 取消尚未执行的任务：传入Runnable时取消该任务，传入其他对象时取消以它为token投递的所有任务
     */
    public static void remove(Object tokenOrRunnable) {
        if (tokenOrRunnable == null) {
            return;
        }
        if (tokenOrRunnable instanceof Runnable) {
            sHandler.removeCallbacks((Runnable) tokenOrRunnable);
        }
        // Also runs for a Runnable, which then cancels both its own posts and any posted with it
        // as token.
        sHandler.removeCallbacksAndMessages(tokenOrRunnable);
    }
}
