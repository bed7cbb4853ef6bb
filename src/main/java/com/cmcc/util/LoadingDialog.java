/*
 * A modal progress dialog built entirely in code: a white rounded panel holding a spinner and one
 * line of text. Every show variant ends in showText, which sets the text and then shows the dialog
 * unless its activity is finishing. dismissLoading and hideLoading both end in a dismiss that runs
 * only while the dialog is showing.
 */
package com.cmcc.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 请求进行中的等待框：转圈加一行提示文字，文字可给字符串或字符串资源
 */
public class LoadingDialog extends Dialog {

    /**
     * Created once in the constructor; later show calls only change its text.
     */
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside taps do not close it, so it stays until code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Sizes are given in dp and scaled by screen density. At density 2 the padding is 32 px,
        // the spinner 64 px square and the corner radius 10 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(5 * density);
        layout.setBackgroundDrawable(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    /** 显示等待框，文字为字符串资源 */
    public void show(int messageRes) {
        showText(getContext().getString(messageRes));
    }

    public void showLoading(String message) {
        showText(message);
    }

    public void showLoading(int messageRes) {
        show(messageRes);
    }

    public void showMessage(int messageRes) {
        show(messageRes);
    }

    public void showTextRes(int messageRes) {
        show(messageRes);
    }

    public void showText(String message) {
        messageView.setText(message);
        Context context = getContext();
        // Walks down the ContextWrapper base contexts until it reaches an Activity or a context
        // that is not a wrapper, because the dialog may have been built with a wrapped context.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Calling again while the dialog is visible only replaces the text.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
