/*
 * A MessageDialog pinned to the bottom of the screen at full width, with a 0.4 dim amount behind
 * it.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melvenia.loginlib.loginsdk.util.Utils;
import com.brinevik.android.R;

public class BottomDialog extends MessageDialog {

    public BottomDialog(Context context) {
        super(Utils.getRootContext(context), R.style.CustomDialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.4f;
    }

    @Override
    public void show() {
        // Gravity and size are applied on every show, just before the window appears, with the
        // height following the content.
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        super.show();
    }
}
