package com.brinevik.cmdm.ui.guide;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.brinevik.android.R;

/**
 * Full-screen dialog that holds the guide layout of GuidePopup. The window fills the screen, so
 * the guide image covers the whole activity; closing it is left to GuidePopup (back key, taps,
 * the "know" buttons).
 */
public class GuideDialog extends Dialog {

    private final Activity activity;

    public GuideDialog(Activity activity, View contentView) {
        super(activity, R.style.FullScreenDialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window itself must fill the screen, not just the content view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // A finishing activity has no valid window to attach the dialog to.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

}
