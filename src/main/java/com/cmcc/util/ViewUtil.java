/*
 * Makes a view focusable in both modes, gives it focus and asks for the soft keyboard; a null view
 * is ignored.
 */
package com.cmcc.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入控件初始化：取得焦点并弹出软键盘
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void init(final View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The keyboard request runs 200 ms later on the view's message queue. It targets whichever
        // descendant holds focus at that moment, or the view itself, with the SHOW_IMPLICIT flag.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view.findFocus() != null ? view.findFocus() : view,
                            InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }
}
