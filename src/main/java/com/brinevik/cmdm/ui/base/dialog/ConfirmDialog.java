/*
 * A bottom dialog with a title, a message, and confirm and cancel buttons that forward to plain
 * View click listeners. The cancel listener is also called when the dialog cannot be shown and
 * when the back key is pressed.
 */
package com.brinevik.cmdm.ui.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

public class ConfirmDialog extends BottomDialog {

    /**
     * Kept so that show and the back-key handler can report a cancel; when it is null, neither
     * does.
     */
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context, String title, String message, String confirmText, final View.OnClickListener confirmListener, String cancelText, final View.OnClickListener cancelListener) {
        super(context);
        this.cancelListener = cancelListener;
        setTitle(title);
        setMessage(message);

        // Either listener may be null, and then its button runs no caller code.
        setPositiveButton(confirmText, new ButtonClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View view, int which) {
                if (null != confirmListener) {
                    confirmListener.onClick(view);
                }
            }
        });

        setNegativeButton(cancelText, new ButtonClickListener() {
            @Override
            public void onClick(MessageDialog dialog, View view, int which) {
                if (null != cancelListener) {
                    cancelListener.onClick(view);
                }
            }
        });
    }

    @Override
    public void show() {
        if (null != getContext()) {
            super.show();
            if (null != cancelListener) {
                setupKeyListener();
            }
        } else {
            // With no context the dialog is not shown, and the cancel listener is told at once
            // with a null view.
            if (null != cancelListener) {
                cancelListener.onClick(null);
            }
        }
    }

    // Treat the back key as a cancel
    private void setupKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN fires the cancel, so one back press reports it once; the
                // matching ACTION_UP falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (null != cancelListener) {
                        cancelListener.onClick(null);

                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
