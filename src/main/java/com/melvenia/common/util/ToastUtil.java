/*
 * Shows toasts, keeping one on screen at a time through shared static state. init must run first,
 * or every show call returns without effect. Each request builds a Runnable that cancels the
 * previous toast, shows the new one and records in shownUntil when it should end. The Runnable
 * runs at once on the main thread and is posted from any other thread. isShowing compares the
 * clock with shownUntil.
 */
package com.melvenia.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

/**
 * Toast 提示：在任意线程调用，都在主线程显示，同一时刻只保留一个提示
 */
public class ToastUtil {

    private static Context appContext;
    private static Toast toast;
    /**
     * Created in init on the main looper, so posts from worker threads run on the thread Toast
     * needs.
     */
    private static Handler mainHandler;
    /** 最近一个提示的显示时刻和显示结束时刻（毫秒） */
    private static long shownUntil;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        if (appContext != null) {
            show(appContext.getString(resId));
        }
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(Context context, CharSequence text) {
        // The context argument is not used; the toast uses the context saved by init.
        show(text);
    }

    /**
     * 显示 seconds 秒左右（超过2秒的用长提示）
     */
    public static void showToast(CharSequence text, int seconds) {
        // Toast supports only two durations, so 3 or more seconds gives the long one and 2 or
        // fewer the short one.
        show(text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLongToast(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 签到成功提示
     */
    public static void showCheckinSuccess(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /**
     * 签到成功提示：依次显示“签到成功”图、活动图标、签到说明图（服务器给出的图片地址），下面是连续签到天数
     */
    public static void showCheckinSuccess(final String succUrl, final String logoUrl, final String msgUrl,
            final int count) {
        if (appContext == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(appContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Null or empty URLs are skipped, so the layout holds zero to three images
                // followed by the day count.
                for (String url : new String[]{succUrl, logoUrl, msgUrl}) {
                    if (url != null && url.length() > 0) {
                        ImageView image = new ImageView(appContext);
                        // Picasso loads asynchronously, so an image may fill in after the toast is
                        // already on screen.
                        Picasso.with(appContext).load(url).into(image);
                        layout.addView(image);
                    }
                }
                TextView days = new TextView(appContext);
                days.setText("已连续签到" + count + "天");
                layout.addView(days);
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(appContext);
                toast.setView(layout);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // 3500 ms matches the long duration set above.
                shownUntil = System.currentTimeMillis() + 3500L;
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Posting keeps all toast and view work on the main thread, as Android requires.
            mainHandler.post(r);
        }
    }

    private static void show(final CharSequence text, final int duration) {
        // Null or empty text, or a call before init, is ignored.
        if (appContext == null || text == null || text.length() == 0) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Cancelling the previous toast keeps only one on screen instead of queuing
                    // them.
                    toast.cancel();
                }
                toast = Toast.makeText(appContext, text, duration);
                toast.show();
                // Approximates Android's durations of about 3.5 s for long and 2 s for short. For
                // example, a short toast shown at time t sets shownUntil to t + 2000.
                shownUntil = System.currentTimeMillis() + (duration == Toast.LENGTH_LONG ? 3500L : 2000L);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * 是否有本类显示的提示还在显示时长内
     */
    public static boolean isShowing() {
        // Only timing is tracked, so a toast dismissed early still counts as showing until
        // shownUntil.
        return System.currentTimeMillis() < shownUntil;
    }
}
