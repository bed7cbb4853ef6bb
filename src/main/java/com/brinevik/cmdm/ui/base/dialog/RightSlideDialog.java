/*
 * An abstract dialog that slides in from the right edge at full screen height and content width.
 * Subclasses build their views once in setupView and refresh them in updateContent before every
 * show.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.brinevik.android.R;

public abstract class RightSlideDialog extends Dialog {

    public RightSlideDialog(Context context, @StyleRes int themeResId) {
        // A theme id of 0 falls back to R.style.CustomDialog.
        super(context, (themeResId == 0 ? R.style.CustomDialog : themeResId));
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.4f;

        window.setWindowAnimations(R.style.animation_right_in);

        // Called from the constructor, before any subclass field initializers have run.
        setupView();
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        updateContent();
        super.show();
    }

    protected abstract void setupView();

    protected abstract void updateContent();
}
