/*
 * A dialog that sits at the bottom of the screen at screen width, animates with the action sheet
 * style and dims behind at 0.4. Subclasses fill in initDialog, which the constructor runs, and
 * beforeShow, which runs just before each show.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brinevik.android.R;
import com.brinevik.core.utils.AppUtils;
import com.brinevik.core.utils.ScreenUtils;

public class FullWidthDialog extends Dialog {

    public FullWidthDialog(Context context) {
        super(context, R.style.CustomDialog);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.4f;

        getWindow().setWindowAnimations(R.style.ActionSheet_Anim_Style);

        // Runs inside the constructor, so fields that a subclass initializes in their own
        // declarations are not yet set when the override executes.
        initDialog();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The bottom gravity and the width are reapplied after every content change, whichever
        // overload is used.
        initWindowParam();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initWindowParam();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initWindowParam();
    }

    private void initWindowParam() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is an explicit pixel value from ScreenUtils, not MATCH_PARENT.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(layoutParams);
    }

    protected void initDialog() {
    }

    @Override
    public void show() {
        // When AppUtils.checkContext rejects the context, neither beforeShow nor the show happens.
        if (AppUtils.checkContext(getContext())) {
            beforeShow();
            super.show();
        }
    }

    protected void beforeShow() {
    }
}
