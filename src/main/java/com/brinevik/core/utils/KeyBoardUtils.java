/*
 * Shows, hides and detects the soft keyboard through InputMethodManager and window geometry. Every
 * method ignores a null argument. When no InputMethodManager is returned, showing and hiding do
 * nothing.
 */
package com.brinevik.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /**
     * 让view获取焦点并弹出软键盘
     */
    public static void showInputMethod(View view) {
        if (view == null) {
            return;
        }
        // Focusability is forced because requestFocus fails on a view that cannot take focus, and
        // showSoftInput acts on the view holding focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起view所在窗口的软键盘
     */
    public static void hideInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 收起当前Activity的软键盘
     */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is still a window token to
        // hide the keyboard against.
        hideInputMethod(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * 软键盘是否弹出：窗口可见区域比根布局矮出屏幕高度的1/4以上时视为弹出
     */
    public static boolean isKeybordShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        if (rootHeight <= 0) {
            return false;
        }
        // The hidden height is the part of the root view below the visible frame. For example,
        // root 1920 and rect.bottom 1100 give 820, which is more than 1920 / 4 = 480, so the
        // keyboard counts as shown. Strips smaller than a quarter of the height do not count.
        int hiddenHeight = rootHeight - rect.bottom;
        return hiddenHeight > rootHeight / 4;
    }
}
