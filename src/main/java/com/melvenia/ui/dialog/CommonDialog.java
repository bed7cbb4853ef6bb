/*
 * Wraps an AlertDialog built once in the constructor, with OK and Cancel buttons labeled in
 * Chinese. OK runs onConfirm first and then asks the callback to dismiss; Cancel only calls the
 * callback. Either argument may be null.
 */
package com.melvenia.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用的提示对话框：标题、内容和确定/取消按钮，按钮按下后交给回调并关闭（DialogCallback.dismiss）
 */
public class CommonDialog {

    private final AlertDialog dialog;

    public CommonDialog(Context context, String title, String message, final Runnable onConfirm,
            final DialogCallback callback) {
        // AlertDialog buttons also close the dialog itself, separately from callback.dismiss.
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The confirm action runs before the callback dismisses the host page.
                        if (onConfirm != null) {
                            onConfirm.run();
                        }
                        if (callback != null) {
                            callback.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.dismiss();
                        }
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // The guard makes calling dismiss on a dialog that is not showing do nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
