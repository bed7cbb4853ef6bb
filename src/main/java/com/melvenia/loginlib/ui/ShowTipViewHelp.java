/*
 * Shows one short text tip at a time as a full-screen, transparent system overlay window, using
 * static state shared by every caller. setContext must be called first. showView then builds the
 * views, adds them through WindowManager, and makes the tip visible. It hides the tip after sTime
 * ms and removes the window mTime ms after that. isAddTipView blocks any further tip until that
 * removal step runs.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenia.loginlib.R;

public class ShowTipViewHelp {
    static ViewGroup mParentView;

    static WindowManager.LayoutParams lp;

    static FrameLayout mPopupLayout;

    static LayoutInflater inflater;

    static WindowManager wm;

    /**
     * Set true when a tip is added and false again in the removal callback, so showView calls made
     * in between are ignored.
     */
    public static boolean isAddTipView = false;

    static long mTime = 1000;
    static Context mContext = null;

    /**
     * Returns at once if a tip is already up, no context is set, or text is null or empty. Example
     * with sTime 2000: the tip appears immediately, hides at 2000 ms, and the window is removed at
     * about 3000 ms because mTime is 1000.
     */
    public static void showView(long sTime, int index, String text) {
        if (isAddTipView) return;
        if (mContext == null) return;
        if (text == null || "".equals(text)) return;
        isAddTipView = true;
        if (inflater == null) {
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mPopupLayout = new FrameLayout(mContext);
        TextView tipText = new TextView(mContext);
        tipText.setText(text);
        mPopupLayout.addView(tipText);
        mPopupLayout.setLayoutParams(lp);
        mPopupLayout.setVisibility(View.GONE);

        android.view.ViewGroup.LayoutParams lp2 = new android.view.ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParentView = new FrameLayout(mContext);
        mParentView.setLayoutParams(lp2);
        mParentView.setBackgroundColor(mContext.getResources()
                .getColor(R.color.dm_transparent));
        mParentView.addView(mPopupLayout, lp);
        // The overlay window fills the screen, while the tip itself is centred inside it by the
        // CENTER gravity on the FrameLayout params.
        WindowManager.LayoutParams lp3 = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        lp3.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp3.height = WindowManager.LayoutParams.MATCH_PARENT;
        wm.addView(mParentView, lp3);
        show();
        mParentView.postDelayed(new Runnable() {
            public void run() {
                hide();
                mParentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the window goes, and wm is set to null so
                        // that a later pass through this check skips removal.
                        isAddTipView = false;
                        if (mParentView != null && wm != null) {
                            wm.removeView(mParentView);
                            wm = null;
                        }
                    }
                }, mTime);
            }
        }, sTime);
    }

    public static void showView(
            long sTime, boolean tipFlag, String text) {

    }

    /**
     * show and hide both need mPopupLayout, which only showView creates.
     */
    public static void show() {
        mPopupLayout.setVisibility(View.VISIBLE);
    }

    public static void hide() {
        mPopupLayout.setVisibility(View.GONE);
    }

    public static void setContext(Context context) {
        mContext = context;
    }
}
